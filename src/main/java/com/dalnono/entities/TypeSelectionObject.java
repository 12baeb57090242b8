package com.dalnono.entities;

import java.io.Serializable;

/**
 * One row of a type selection list: a header, a sub text, and whether it is the default row.
 */
public class TypeSelectionObject implements Serializable {
    private final String headerString;
    private final String subString;
    private boolean defaultObject;

    public TypeSelectionObject(String headerString, String subString) {
        this.headerString = headerString;
        this.subString = subString;
    }

    public String getHeaderString() {
        return headerString;
    }

    public String getSubString() {
        return subString;
    }

    public boolean isDefaultObject() {
        return defaultObject;
    }

    public void setDefaultObject(boolean defaultObject) {
        this.defaultObject = defaultObject;
    }
}

package com.belvomex.capture.client;

import android.content.Context;

import com.belvomex.capture.AppKey;

/**
 * What a client needs to reach the Capture service: the application context and the AppKey.
 */
public class Configuration {
    private AppKey appKey;
    private Context context;

    public Configuration appKey(AppKey appKey) {
        this.appKey = appKey;
        return this;
    }

    public AppKey getAppKey() {
        return appKey;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

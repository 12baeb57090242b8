/*
 * Stand-in for the Honeywell SDK's plug-in registry: a(c) registers a listener, b(c) removes it.
 * e() does nothing here, as there is no decoder to reset.
 */
package com.honeywell.plugins;

import java.util.ArrayList;
import java.util.List;

public class b {
    private static final List<c> listeners = new ArrayList<>();

    public static void a(c listener) {
        listeners.add(listener);
    }

    public static void b(c listener) {
        listeners.remove(listener);
    }

    public static void e() {
    }
}

/*
 * Stand-in for the Honeywell SDK's plug-in listener, which HSMCameraPreview implements.
 */
package com.honeywell.plugins;

public interface c {
    void onPluginAdded(SwiftPlugin plugin);

    void onPluginRemoved(SwiftPlugin plugin);

    void onPluginResultFound();
}

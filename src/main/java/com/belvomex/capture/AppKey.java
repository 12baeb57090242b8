package com.belvomex.capture;

/**
 * The key a host application registered for Capture, with its application and developer ids.
 */
public class AppKey {
    private final String appKey;
    private final String appId;
    private final String developerId;

    public AppKey(String appKey, String appId, String developerId) {
        this.appKey = appKey;
        this.appId = appId;
        this.developerId = developerId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeveloperId() {
        return developerId;
    }
}

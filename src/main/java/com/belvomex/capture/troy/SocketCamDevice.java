package com.belvomex.capture.troy;

/**
 * A SocketCam device that the Capture service announced; ReverseClient keeps it under its handle.
 */
public class SocketCamDevice {
    private final String deviceName;

    public SocketCamDevice(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}

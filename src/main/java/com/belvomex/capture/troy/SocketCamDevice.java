package com.belvomex.capture.troy;

/**
 * A SocketCam device that the Capture service announced: its handle and its name.
 */
public class SocketCamDevice {
    private final int handle;
    private final String deviceName;

    public SocketCamDevice(int handle, String deviceName) {
        this.handle = handle;
        this.deviceName = deviceName;
    }

    public int getHandle() {
        return handle;
    }

    public String getDeviceName() {
        return deviceName;
    }
}

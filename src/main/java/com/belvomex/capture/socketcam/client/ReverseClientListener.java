package com.belvomex.capture.socketcam.client;

import com.belvomex.capture.CaptureError;
import com.belvomex.capture.client.ConnectionState;

import java.util.HashMap;

/**
 * What a ReverseClient asks of its owner: the data source status of its devices, and where to
 * report connection states and errors.
 */
public interface ReverseClientListener {
    boolean setDataSourceStatus(int vDataSource, int vStatus, int vDeviceHandle);

    int getDataSourceStatus(int vDataSource, int vDeviceHandle);

    HashMap<String, Integer> getDataSourceStates(int vDeviceHandle);

    void onConnectionStateChange(ConnectionState connectionState);

    void onError(CaptureError error);
}

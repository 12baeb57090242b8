package com.belvomex.capture.client;

/**
 * Connection states, in the order of the Capture service's status codes: 0 to 3.
 */
public enum ConnectionState {
    DISCONNECTED, CONNECTING, CONNECTED, READY
}

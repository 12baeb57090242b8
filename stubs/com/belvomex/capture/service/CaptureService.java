/*
 * Stand-in for the Capture service, another application on the device that can't be had here.
 * It speaks ReverseClient's broadcasts from the service's side: it answers a client's
 * announcement, announces SocketCam devices to a client, asks for a device's data source status,
 * sets one, asks for the whole map, and sends the connection-state broadcast that
 * CaptureExtension's receiver handles. It checks no key. What it reports is what the client
 * answered; the answers arrive once the main looper has run.
 */
package com.belvomex.capture.service;

import static com.belvomex.capture.socketcam.client.ReverseClient.*;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CaptureService {
    /** The result code that an ordered broadcast keeps when no client answers it. */
    public static final int NO_ANSWER = Integer.MIN_VALUE;

    private final Context context;
    /** The announcement extras of each connected client, by client handle. */
    public final Map<Integer, Bundle> clients = new HashMap<>();
    /** The result code and result extras of the client's last answer. */
    public int lastResultCode;
    public Bundle lastResultExtras;

    private class ClientReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int clientHandle = intent.getIntExtra(EXTRA_CLIENT_HANDLE, 0);
            if (ACTION_CONNECT.equals(intent.getAction())) {
                clients.put(clientHandle, intent.getExtras());
                setResultCode(Activity.RESULT_OK);
            } else {
                clients.remove(clientHandle);
            }
        }
    }

    private final BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastResultCode = getResultCode();
            lastResultExtras = getResultExtras(false);
        }
    };

    public CaptureService(Context context) {
        this.context = context;
        // One receiver per action: Robolectric fails when two broadcasts wait for the same receiver.
        context.registerReceiver(new ClientReceiver(), new IntentFilter(ACTION_CONNECT), Context.RECEIVER_EXPORTED);
        context.registerReceiver(new ClientReceiver(), new IntentFilter(ACTION_DISCONNECT), Context.RECEIVER_EXPORTED);
    }

    public void announceDevice(int clientHandle, int deviceHandle, String deviceName) {
        context.sendBroadcast(device(ACTION_DEVICE_ARRIVAL, clientHandle, deviceHandle)
                .putExtra(EXTRA_DEVICE_NAME, deviceName));
    }

    public void getDataSourceStatus(int clientHandle, int deviceHandle, int dataSource) {
        ask(device(ACTION_GET_STATUS, clientHandle, deviceHandle).putExtra(EXTRA_DATA_SOURCE, dataSource));
    }

    public void setDataSourceStatus(int clientHandle, int deviceHandle, int dataSource, int status) {
        ask(device(ACTION_SET_STATUS, clientHandle, deviceHandle)
                .putExtra(EXTRA_DATA_SOURCE, dataSource).putExtra(EXTRA_STATUS, status));
    }

    public void getDataSourceStates(int clientHandle, int deviceHandle) {
        ask(device(ACTION_GET_STATES, clientHandle, deviceHandle));
    }

    /** The broadcast CaptureExtension.ConnectionStateReceiver handles: 0 disconnected ... 3 ready. */
    public void sendConnectionState(int status, int clientHandle) {
        context.sendBroadcast(new Intent("com.belvomex.capture.android.INTENT_CAPTURE_CONNECTION_STATE")
                .putExtra(EXTRA_STATUS, status).putExtra(EXTRA_CLIENT_HANDLE, clientHandle));
    }

    private static Intent device(String action, int clientHandle, int deviceHandle) {
        return new Intent(action).putExtra(EXTRA_CLIENT_HANDLE, clientHandle).putExtra(EXTRA_DEVICE_HANDLE, deviceHandle);
    }

    private void ask(Intent intent) {
        context.sendOrderedBroadcast(intent, null, answerReceiver, null, NO_ANSWER, null, null);
    }
}

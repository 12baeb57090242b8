/*
 * Turns the Capture service's broadcast intents into calls on a ReverseClientListener, and sends
 * the listener's answers back as broadcast results. connect() registers one receiver for four
 * actions, reports CONNECTING, and sends an ordered announcement. The final result of that
 * announcement gives CONNECTED, or an error followed by DISCONNECTED. Device arrivals fill the
 * handle-to-device map that getSocketCamDevice reads, while status requests go straight to the
 * listener. setListener must run before connect, and disconnect only after it, since both call the
 * listener and disconnect unregisters the receiver.
 */
package com.belvomex.capture.socketcam.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.belvomex.capture.AppKey;
import com.belvomex.capture.CaptureError;
import com.belvomex.capture.client.Configuration;
import com.belvomex.capture.client.ConnectionState;
import com.belvomex.capture.troy.ExtensionScope;
import com.belvomex.capture.troy.SocketCamDevice;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The extension's link to the Capture service, over broadcast intents. connect() announces the
 * client (its handle, AppKey and scope) in an ordered broadcast; the service's answer makes it
 * CONNECTED. The service then announces SocketCam devices and, in ordered broadcasts, asks for a
 * device's data source status, sets it, or asks for its whole map; the listener gives each answer.
 * Only broadcasts that carry this client's handle are handled.
 */
public class ReverseClient {
    /**
     * An intent is matched only when its action equals one of these full prefixed strings, both in
     * the filter built by connect() and in the switch in onReceive.
     */
    private static final String PREFIX = "com.belvomex.capture.android.";
    public static final String ACTION_CONNECT = PREFIX + "INTENT_CAPTURE_CLIENT_CONNECT";
    public static final String ACTION_DISCONNECT = PREFIX + "INTENT_CAPTURE_CLIENT_DISCONNECT";
    public static final String ACTION_DEVICE_ARRIVAL = PREFIX + "INTENT_CAPTURE_DEVICE_ARRIVAL";
    public static final String ACTION_GET_STATUS = PREFIX + "INTENT_CAPTURE_GET_DATA_SOURCE_STATUS";
    public static final String ACTION_SET_STATUS = PREFIX + "INTENT_CAPTURE_SET_DATA_SOURCE_STATUS";
    public static final String ACTION_GET_STATES = PREFIX + "INTENT_CAPTURE_GET_DATA_SOURCE_STATES";
    /**
     * Extra keys are plain names without the prefix; onReceive reads the int ones with a default
     * of 0, so a missing extra reads as 0.
     */
    public static final String EXTRA_CLIENT_HANDLE = "EXTRA_CLIENT_HANDLE";
    public static final String EXTRA_APP_KEY = "EXTRA_APP_KEY";
    public static final String EXTRA_APP_ID = "EXTRA_APP_ID";
    public static final String EXTRA_DEVELOPER_ID = "EXTRA_DEVELOPER_ID";
    public static final String EXTRA_EXTENSION_SCOPE = "EXTRA_EXTENSION_SCOPE";
    public static final String EXTRA_DEVICE_HANDLE = "EXTRA_DEVICE_HANDLE";
    public static final String EXTRA_DEVICE_NAME = "EXTRA_DEVICE_NAME";
    public static final String EXTRA_DATA_SOURCE = "EXTRA_DATA_SOURCE";
    public static final String EXTRA_STATUS = "EXTRA_STATUS";
    /** Reported to the listener when no Capture service answers connect(). */
    public static final int ERROR_NO_SERVICE = -591;

    /**
     * Supplies the Context used to register, unregister and broadcast, and also the AppKey sent in
     * the announcement.
     */
    private final Configuration mConfiguration;
    private final int mClientHandle;
    private final ExtensionScope mExtensionScope;
    /**
     * Devices by handle, filled only by ACTION_DEVICE_ARRIVAL; a second arrival with the same
     * handle replaces the earlier entry.
     */
    private final Map<Integer, SocketCamDevice> mDevices = new HashMap<>();
    /**
     * connect, disconnect and every handled broadcast call it, so it has to be set before connect.
     */
    private ReverseClientListener mListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the handle extra reads as 0, so it passes only for a client
            // whose handle is 0; any other client's broadcasts stop here.
            if (intent.getIntExtra(EXTRA_CLIENT_HANDLE, 0) != mClientHandle) return;
            // Read once before the switch because several cases need them; DEVICE_ARRIVAL uses
            // only the device handle.
            int device = intent.getIntExtra(EXTRA_DEVICE_HANDLE, 0);
            int dataSource = intent.getIntExtra(EXTRA_DATA_SOURCE, 0);
            switch (intent.getAction()) {
                case ACTION_DEVICE_ARRIVAL:
                    mDevices.put(device, new SocketCamDevice(intent.getStringExtra(EXTRA_DEVICE_NAME)));
                    break;
                case ACTION_GET_STATUS:
                    // The status itself becomes the ordered broadcast's result code; in the tests
                    // a data source set to 0 answers 0, and one never set answers 1.
                    setResultCode(mListener.getDataSourceStatus(dataSource, device));
                    break;
                case ACTION_SET_STATUS:
                    boolean set = mListener.setDataSourceStatus(dataSource, intent.getIntExtra(EXTRA_STATUS, 0), device);
                    // RESULT_OK is -1 and RESULT_CANCELED is 0, so the sender learns from the
                    // result code alone whether the listener accepted the status.
                    setResultCode(set ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    break;
                case ACTION_GET_STATES:
                    Bundle states = new Bundle();
                    // Copies the listener's map into a Bundle under the same string keys; in the
                    // tests data source 9 comes back under "9". The result extras return the whole
                    // map.
                    for (Map.Entry<String, Integer> state : mListener.getDataSourceStates(device).entrySet())
                        states.putInt(state.getKey(), state.getValue());
                    setResultExtras(states);
                    break;
            }
        }
    };

    /**
     * The context is taken from the configuration: it is the application's, which outlives the caller's.
     */
    public ReverseClient(WeakReference<Context> vContext, Configuration vConfiguration, int vClientHandle,
                         ExtensionScope vExtensionScope) {
        mConfiguration = vConfiguration;
        mClientHandle = vClientHandle;
        mExtensionScope = vExtensionScope;
    }

    public void setListener(ReverseClientListener listener) {
        mListener = listener;
    }

    public int getClientHandle() {
        return mClientHandle;
    }

    public SocketCamDevice getSocketCamDevice(int vDeviceHandle) {
        return mDevices.get(vDeviceHandle);
    }

    public void connect() {
        Context context = mConfiguration.getContext();
        // The receiver is registered before the announcement goes out, so requests sent as soon as
        // the service answers are not missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DEVICE_ARRIVAL);
        filter.addAction(ACTION_GET_STATUS);
        filter.addAction(ACTION_SET_STATUS);
        filter.addAction(ACTION_GET_STATES);
        // From API 33 the flag overload is used, and RECEIVER_EXPORTED lets broadcasts sent by
        // other applications reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, filter);
        }
        // Reported before the announcement is sent, so CONNECTING always comes before the
        // CONNECTED or DISCONNECTED from the answer.
        mListener.onConnectionStateChange(ConnectionState.CONNECTING);

        AppKey appKey = mConfiguration.getAppKey();
        // The scope travels as its enum name, for example "LOCAL", which CaptureExtensionTest
        // reads back from the service.
        Intent announce = new Intent(ACTION_CONNECT)
                .putExtra(EXTRA_CLIENT_HANDLE, mClientHandle)
                .putExtra(EXTRA_APP_KEY, appKey.getAppKey())
                .putExtra(EXTRA_APP_ID, appKey.getAppId())
                .putExtra(EXTRA_DEVELOPER_ID, appKey.getDeveloperId())
                .putExtra(EXTRA_EXTENSION_SCOPE, String.valueOf(mExtensionScope));
        // Runs last, after every receiver of the announcement, and sees RESULT_OK only if one of
        // those receivers changed the result.
        BroadcastReceiver answer = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getResultCode() == Activity.RESULT_OK) {
                    mListener.onConnectionStateChange(ConnectionState.CONNECTED);
                } else {
                    mListener.onError(new CaptureError(ERROR_NO_SERVICE, "The Capture service did not answer"));
                    mListener.onConnectionStateChange(ConnectionState.DISCONNECTED);
                }
            }
        };
        // Sent with no permission, the context's main thread, and initial code RESULT_CANCELED.
        // With no receiver, the answer still runs and sees CANCELED, which gives ERROR_NO_SERVICE
        // and then DISCONNECTED.
        context.sendOrderedBroadcast(announce, null, answer, null, Activity.RESULT_CANCELED, null, null);
    }

    public void disconnect() {
        Context context = mConfiguration.getContext();
        // Unregistering first stops later requests from reaching the listener; unregisterReceiver
        // throws IllegalArgumentException if connect never registered the receiver.
        context.unregisterReceiver(mReceiver);
        // A plain broadcast carrying only the handle; nothing waits for an answer, so DISCONNECTED
        // is reported at once.
        context.sendBroadcast(new Intent(ACTION_DISCONNECT).putExtra(EXTRA_CLIENT_HANDLE, mClientHandle));
        mListener.onConnectionStateChange(ConnectionState.DISCONNECTED);
    }
}

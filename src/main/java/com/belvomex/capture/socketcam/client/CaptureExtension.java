package com.belvomex.capture.socketcam.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.belvomex.capture.AppKey;
import com.belvomex.capture.CaptureError;
import com.belvomex.capture.client.Configuration;
import com.belvomex.capture.client.ConnectionState;
import com.belvomex.capture.socketcam.utilities.DataSourceSharedPreference;
import com.belvomex.capture.troy.ExtensionScope;
import com.belvomex.capture.troy.SocketCamDevice;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Main class use to send data capture from Android device to client app.
 * A reference of CaptureExtension can be retrieved by calling {@link CaptureExtension#getInstance()}
 * <p>
 * <code>
 * // use the method getInstance() to get the instance of CaptureExtension
 * <p>
 * // start and stop the CaptureExtension receiving data capture
 * CaptureExtension.getInstance().start();
 * ...
 * CaptureExtension.getInstance().stop();
 * </code>
 */
@SuppressWarnings("UnusedReturnValue")
public class CaptureExtension implements ReverseClientListener {

    private final static String KEY_APPKEY = "com.belvomex.capture.APP_KEY";
    private final static String KEY_DEV_ID = "com.belvomex.capture.DEVELOPER_ID";
    public static final String TAG = CaptureExtension.class.getSimpleName();
    private static CaptureExtension mInstance;
    private Configuration mConfiguration;
    private ReverseClient mReverseClient;
    private ExtensionScope mExtensionScope;
    private boolean isStarted = false;
    private int mClientHandle;
    private WeakReference<Context> mContextWeakRef;
    private Listener mListener;

    Map<String, HashMap<String, Integer>> deviceDataSourceMap = new HashMap<>();

    private CaptureExtension(WeakReference<Context> vContext,
                             Configuration vConfiguration,
                             int vClientHandle,
                             ExtensionScope vExtensionScope,
                             Listener listener) {
        mContextWeakRef = vContext;
        mConfiguration = vConfiguration;
        mClientHandle = vClientHandle;
        mExtensionScope = vExtensionScope;
        mListener = listener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belvomex.capture.android.INTENT_CAPTURE_CONNECTION_STATE");
        ConnectionStateReceiver receiver = new ConnectionStateReceiver();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            vContext.get().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        }
        else{
            vContext.get().registerReceiver(receiver, intentFilter);
        }

    }

    private void restart(int clientHandle) {
        Log.d(TAG, "SocketCam: restart : isStarted = " + isStarted + " mClientHandle = " + mClientHandle);
        if(isStarted) {
            mClientHandle = clientHandle;
            start();
        }
    }

    /**
     * Start the CaptureExtension receiving data capture
     * A client host must call the start() method before data can be sent to the client.
     */
    public void start() {
        isStarted = true;
        Log.d(TAG, "SocketCam: start : creating reverse client : client handle = " + mClientHandle);
        if (mReverseClient != null && mReverseClient.getClientHandle() == mClientHandle) {
            Log.d(TAG, "SocketCam: start : use existing mReverseClient");
            return;
        }
        disconnectReverseClient();
        mReverseClient = new ReverseClient(mContextWeakRef, mConfiguration, mClientHandle, mExtensionScope);
        mReverseClient.setListener(this);
        mReverseClient.connect();
    }

    private void disconnectReverseClient() {
        Log.d(TAG, "SocketCam: stop");
        if (mReverseClient == null) {
            return;
        }
        mReverseClient.disconnect();
        mReverseClient = null;
    }

    /**
     * Stop the CaptureExtension receiving data capture
     */
    public void stop() {
        isStarted = false;
        disconnectReverseClient();
    }

    /**
     * The CaptureExtension must be instantiated by calling Builder() before calling this method.
     *
     * @return a reference to the CaptureExtension
     */
    public static CaptureExtension getInstance() {
        if (mInstance == null) {
            Log.e(TAG, "CaptureExtension instance is null");
        }
        return mInstance;
    }

    /**
     * Set the status of a data source for the device with the given handle.
     *
     * @param vDataSource   the data source
     * @param vStatus       the new status of the data source
     * @param vDeviceHandle handle of the device
     * @return true
     */
    @Override
    public boolean setDataSourceStatus(int vDataSource, int vStatus, int vDeviceHandle) {
        String deviceName = getDeviceName(vDeviceHandle);
        updateDataSourceStatus(vDataSource, vStatus, deviceName);
        return true;
    }

    /**
     * Get the status a data source. Returns 1 if no status has been stored for it.
     *
     * @param vDataSource   the data source
     * @param vDeviceHandle handle of the device
     * @return the status of the data source
     */
    @Override
    public int getDataSourceStatus(int vDataSource, int vDeviceHandle) {
        String deviceName = getDeviceName(vDeviceHandle);
        HashMap<String, Integer> stateMap = getDataSourceStates(deviceName);
        if (stateMap.containsKey(String.valueOf(vDataSource))) {
            return stateMap.get(String.valueOf(vDataSource));
        }
        return 1;
    }

    public HashMap<String, Integer> getDataSourceStates(int vDataSource, int vDeviceHandle) {
        String deviceName = getDeviceName(vDeviceHandle);
        return getDataSourceStates(deviceName);
    }

    @Override
    public HashMap<String, Integer> getDataSourceStates(int vDeviceHandle) {
        String deviceName = getDeviceName(vDeviceHandle);
        return getDataSourceStates(deviceName);
    }

    /**
     * Get the map of data source status of the device.
     * Key is the data source
     * Value is the status value associated to the data source
     *
     * @return a map of data source and its current status
     */
    private HashMap<String, Integer> getDataSourceStates(String deviceName) {
        // get data source status from memory
        if (deviceDataSourceMap.get(deviceName) != null) {
            return deviceDataSourceMap.get(deviceName);
        }

        // get data source from shared preference
        DataSourceSharedPreference dataSourceSharedPreference = new DataSourceSharedPreference(mContextWeakRef.get());
        HashMap<String, Integer> stateMap = dataSourceSharedPreference.get(deviceName, new HashMap<String, Integer>());
        deviceDataSourceMap.put(deviceName, stateMap);
        return stateMap;
    }

    private void updateDataSourceStatus(int vDataSource, int vStatus, String deviceName) {
        HashMap<String, Integer> map = getDataSourceStates(deviceName);
        map.put(String.valueOf(vDataSource), vStatus);

        DataSourceSharedPreference dataSourceSharedPreference = new DataSourceSharedPreference(mContextWeakRef.get());
        dataSourceSharedPreference.set(deviceName, map);
    }

    private String getDeviceName(int vDeviceHandle) {
        SocketCamDevice socketCamDevice = mReverseClient.getSocketCamDevice(vDeviceHandle);

        if (socketCamDevice == null) {
            throw new Error("Not registered device handle");
        }

        return socketCamDevice.getDeviceName();
    }

    @Override
    public void onConnectionStateChange(ConnectionState connectionState) {
        if (mListener == null) return;
        mListener.onExtensionStateChanged(connectionState);
    }

    @Override
    public void onError(CaptureError error) {
        if (mListener == null) return;
        mListener.onError(error);
    }

    public interface Listener {
        /**
         * The CaptureExtension notifies the application whenever there is a change of states.
         * @param state is the new connection state.
         */
        void onExtensionStateChanged(ConnectionState state);

        /**
         * The CaptureExtension notifies the application when there are some errors like connection issues.
         * @param error the error that occurred
         */
        void onError(final CaptureError error);
    }

    public static class Builder {
        private WeakReference<Context> mContextWeakRef;
        private int mClientHandle;
        private ExtensionScope mExtensionScope;
        private AppKey mAppKey;
        private Listener mListener;

        public Builder() {
        }

        /**
         * Unique application context. Here is an example:
         * new Builder().setContext(context); // `context` could be an Application or Service object
         *
         * @param context context could be an Application or Service object. It is used to discover and connect to
         *                the Capture Service.
         * @return itself
         */
        public Builder setContext(final Context context) {
            mContextWeakRef = new WeakReference<>(context);
            return this;
        }

        /**
         * Unique client Handle.
         * This parameter is available as a result of opening Capture
         *
         * @param clientHandle is the unique identifier given by Capture to the Host application.
         *                     It is used to communicate with Capture.
         * @return itself
         */
        public Builder setClientHandle(int clientHandle) {
            mClientHandle = clientHandle;
            return this;
        }

        /**
         * Extension Scope indicating the visibility of input events for the CaptureExtension.
         *
         * @param extensionScope determines if the events are seen by other applications that are also using
         *                       CaptureExtension.
         * @return itself
         */
        public Builder setExtensionScope(final ExtensionScope extensionScope) {
            mExtensionScope = extensionScope;
            return this;
        }

        /**
         * Application key registered by the Host application.
         * If none is set, it is read from the application's meta data.
         *
         * @param appKey has the following parameters:
         *               The application key
         *               An `appID` that identifies the host application ("android:" followed by the package name)
         *               A `developerID` that identifies the developer of the host application
         * @return itself
         */
        public Builder setAppKey(final AppKey appKey) {
            mAppKey = appKey;
            return this;
        }

        /**
         * Set a listener
         *
         * @param listener is the listener for the CaptureExtension
         * @return itself
         */
        public Builder setListener(final Listener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Instantiate the CaptureExtension
         *
         * @return the instance of CaptureExtension, or null when the listener was told that the context is missing
         */
        public CaptureExtension build() {
            // context must not be null
            if (mContextWeakRef == null) {
                if (mListener == null) {
                    throw new RuntimeException("Context is required while building CaptureExtension");
                } else {
                    String errorMessage = "Context is required while building CaptureExtension";
                    CaptureError error = new CaptureError(-589, errorMessage);
                    mListener.onError(error);
                    return null;
                }
            }
            // clientHandle must be valid
            if (mClientHandle == 0) {
                if (mListener == null) {
                    throw new RuntimeException("Invalid client handle. Client handle is available as a result of opening Capture");
                } else {
                    String errorMessage = "Invalid client handle. Client handle is available as a result of opening Capture";
                    CaptureError error = new CaptureError(-590, errorMessage);
                    mListener.onError(error);
                }
            }
            // singleton
            if (mInstance != null && mInstance.mClientHandle == mClientHandle) {
                Log.w(TAG, "Returning the existing instance of CaptureExtension");
                mInstance.mContextWeakRef = mContextWeakRef;
                return mInstance;
            }
            Configuration configuration = new Configuration();
            Context context = mContextWeakRef.get();
            Context applicationContext = context.getApplicationContext();

            if (mAppKey == null) {
                final String packageName = applicationContext.getPackageName();
                Bundle bundle = null;
                try {
                    final PackageManager packageManager = applicationContext.getPackageManager();
                    final ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    bundle = ai.metaData;
                } catch (final PackageManager.NameNotFoundException e) {
                    throw new RuntimeException(e);
                }
                String appKey = bundle.getString(KEY_APPKEY, "");
                String developerId = bundle.getString(KEY_DEV_ID, "");
                String appId = String.format("android:%s", packageName);
                if (appId == null || developerId == null || appKey == null) {
                    throw new RuntimeException("Appkey parameters are missing from meta data while building CaptureExtension");
                }
                mAppKey = new AppKey(appKey, appId, developerId);
            }
            configuration.appKey(mAppKey);
            configuration.setContext(applicationContext);
            mInstance = new CaptureExtension(mContextWeakRef, configuration, mClientHandle, mExtensionScope, mListener);
            return mInstance;
        }
    }

    public static class ConnectionStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract the status value from the intent
            int status = intent.getIntExtra("EXTRA_STATUS", 0);
            int clientHandleExtra = intent.getIntExtra("EXTRA_CLIENT_HANDLE", 0);
            Log.d(TAG, "ConnectionStateReceiver onReceive : status = " + status);
            switch (status) {
                case 0:
                    CaptureExtension.getInstance().disconnectReverseClient();
                    break;

                case 1:
                    break;

                case 2:
                    break;

                case 3:
                    CaptureExtension.getInstance().restart(clientHandleExtra);
                    break;

                default:
                    break;
            }
        }
    }
}

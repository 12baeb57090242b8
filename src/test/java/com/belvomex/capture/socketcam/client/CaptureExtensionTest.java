/*
 * Tests CaptureExtension under Robolectric with a CaptureService object in the same process: the
 * builder's checks, the single instance per handle, start and stop, and the data source requests
 * it answers. The listener records states and error codes in lists that are new for each test. The
 * main looper is idled after each broadcast so that delivery happens before the asserts. Because
 * build with a handle already in use returns that same instance, each test uses its own handles.
 */
package com.belvomex.capture.socketcam.client;

import static com.belvomex.capture.client.ConnectionState.CONNECTED;
import static com.belvomex.capture.client.ConnectionState.CONNECTING;
import static com.belvomex.capture.client.ConnectionState.DISCONNECTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.belvomex.capture.AppKey;
import com.belvomex.capture.CaptureError;
import com.belvomex.capture.client.ConnectionState;
import com.belvomex.capture.service.CaptureService;
import com.belvomex.capture.troy.ExtensionScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CaptureExtension keeps one instance across tests in this class, so each test builds it with
 * its own client handle.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureExtensionTest {
    /**
     * DATA_SOURCE + 1 is never set in any test, so reading it shows the default status.
     */
    private static final int DEVICE = 7, DATA_SOURCE = 9;
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ConnectionState> states = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    /**
     * Every build in a test shares this listener, so states and errors hold that test's sequence
     * in order.
     */
    private final CaptureExtension.Listener listener = new CaptureExtension.Listener() {
        public void onExtensionStateChanged(ConnectionState state) {
            states.add(state);
        }

        public void onError(CaptureError error) {
            errors.add(error.getCode());
        }
    };

    @Test
    public void buildRejectsAMissingContextOrClientHandle() {
        // Without a listener, a missing context or a missing client handle makes build throw.
        assertThrows(RuntimeException.class, () -> new CaptureExtension.Builder().setClientHandle(1).build());
        assertThrows(RuntimeException.class, () -> new CaptureExtension.Builder().setContext(app).build());

        // With a listener, no exception is thrown: a missing context makes build return null and
        // report -589, and a missing client handle reports -590, in that order.
        assertNull(new CaptureExtension.Builder().setClientHandle(1).setListener(listener).build());
        new CaptureExtension.Builder().setContext(app).setAppKey(key()).setListener(listener).build();
        assertEquals(Arrays.asList(-589, -590), errors);
    }

    @Test
    public void theSameClientHandleGivesTheSameInstance() {
        CaptureExtension first = build(11);
        // The same handle returns the same instance, while a different handle returns a new one.
        assertSame(first, build(11));
        assertNotSame(first, build(12));
    }

    @Test
    public void withoutAnAppKeyTheMetaDataGivesIt() {
        // With no AppKey set, the key and developer id come from the application's meta-data, and
        // the app id is "android:" followed by the package name.
        Bundle metaData = new Bundle();
        metaData.putString("com.belvomex.capture.APP_KEY", "meta-app-key");
        metaData.putString("com.belvomex.capture.DEVELOPER_ID", "meta-developer");
        // The meta-data is placed in the package info that Robolectric keeps for the app, where
        // the extension reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        CaptureService service = new CaptureService(app);
        new CaptureExtension.Builder().setContext(app).setClientHandle(21).setListener(listener).build().start();
        idle();
        Bundle announced = service.clients.get(21);
        assertEquals("meta-app-key", announced.getString(ReverseClient.EXTRA_APP_KEY));
        assertEquals("meta-developer", announced.getString(ReverseClient.EXTRA_DEVELOPER_ID));
        assertEquals("android:" + app.getPackageName(), announced.getString(ReverseClient.EXTRA_APP_ID));
    }

    @Test
    public void startConnectsOnceAndStopDisconnects() {
        CaptureService service = new CaptureService(app);
        CaptureExtension extension = build(31);
        extension.start();
        idle();
        // A second start while connected adds no states, so the list holds exactly CONNECTING and
        // CONNECTED.
        extension.start();
        idle();
        assertEquals(Arrays.asList(CONNECTING, CONNECTED), states);
        assertEquals("LOCAL", service.clients.get(31).getString(ReverseClient.EXTRA_EXTENSION_SCOPE));

        // stop sends the disconnect broadcast, which removes handle 31 from the service's clients
        // and adds DISCONNECTED as the third state.
        extension.stop();
        idle();
        assertEquals(DISCONNECTED, states.get(2));
        assertTrue(service.clients.isEmpty());
    }

    @Test
    public void withNoServiceStartReportsAnErrorAndStaysDisconnected() {
        // No CaptureService is created here, so the announcement keeps RESULT_CANCELED and the
        // start ends in an error.
        build(41).start();
        idle();
        assertEquals(Arrays.asList(ReverseClient.ERROR_NO_SERVICE), errors);
        assertEquals(Arrays.asList(CONNECTING, DISCONNECTED), states);
    }

    @Test
    public void dataSourceStatusIsKeptByDeviceNameInMemoryAndPreferences() {
        CaptureService service = startWithDevice(51);
        // The set answers RESULT_OK. Data source 9 then reads 0, the unset 10 reads 1, and the
        // states map holds only "9".
        service.setDataSourceStatus(51, DEVICE, DATA_SOURCE, 0);
        idle();
        assertEquals(Activity.RESULT_OK, service.lastResultCode);
        service.getDataSourceStatus(51, DEVICE, DATA_SOURCE);
        idle();
        assertEquals(0, service.lastResultCode);
        service.getDataSourceStatus(51, DEVICE, DATA_SOURCE + 1);
        idle();
        assertEquals(1, service.lastResultCode);
        service.getDataSourceStates(51, DEVICE);
        idle();
        assertEquals(0, service.lastResultExtras.getInt(String.valueOf(DATA_SOURCE), -1));
        assertEquals(1, service.lastResultExtras.size());

        // A new service and extension on handle 52 still read 0, because the status is kept under
        // the device name "Tablet camera".
        CaptureService laterService = startWithDevice(52);
        laterService.getDataSourceStatus(52, DEVICE, DATA_SOURCE);
        idle();
        assertEquals(0, laterService.lastResultCode);
    }

    @Test
    public void connectionStateBroadcastDropsAndRestartsTheReverseClient() {
        CaptureService service = startWithDevice(61);
        // State 0 for handle 61 drops the reverse client: the service loses the client and the
        // listener hears DISCONNECTED.
        service.sendConnectionState(0, 61);
        idle();
        assertTrue(service.clients.isEmpty());
        assertEquals(DISCONNECTED, states.get(states.size() - 1));

        // State 3 with the new handle 62 starts a reverse client on it, reported as CONNECTED, and
        // 62 is then the only connected client.
        service.sendConnectionState(3, 62);
        idle();
        assertEquals(CONNECTED, states.get(states.size() - 1));
        assertEquals(Arrays.asList(62), new ArrayList<>(service.clients.keySet()));

        // Once the extension is stopped, a state 3 broadcast no longer brings a client back.
        CaptureExtension.getInstance().stop();
        idle();
        service.sendConnectionState(3, 63);
        idle();
        assertTrue(service.clients.isEmpty());
    }

    /** Starts an extension on the handle with the stand-in service, which announces a device named "Tablet camera". */
    private CaptureService startWithDevice(int clientHandle) {
        CaptureService service = new CaptureService(app);
        build(clientHandle).start();
        idle();
        service.announceDevice(clientHandle, DEVICE, "Tablet camera");
        idle();
        return service;
    }

    private CaptureExtension build(int clientHandle) {
        return new CaptureExtension.Builder().setContext(app).setClientHandle(clientHandle)
                .setExtensionScope(ExtensionScope.LOCAL).setAppKey(key()).setListener(listener).build();
    }

    private static AppKey key() {
        return new AppKey("", "", "");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

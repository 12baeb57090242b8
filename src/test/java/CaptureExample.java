/*
 * Runs one whole round trip under Robolectric and prints each step. It builds a CaptureExtension
 * for client 42 with a listener that prints states and errors, and starts it against a
 * CaptureService object. That service then announces device 7, sets data source 9 to 0, reads it
 * back, reads the full map, and finally sees the extension stop. Broadcasts are delivered only
 * when the main looper idles, so idle() follows every call before its result is printed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belvomex.capture.AppKey;
import com.belvomex.capture.CaptureError;
import com.belvomex.capture.client.ConnectionState;
import com.belvomex.capture.service.CaptureService;
import com.belvomex.capture.socketcam.client.CaptureExtension;
import com.belvomex.capture.troy.ExtensionScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: an app builds CaptureExtension with the client handle it got from
 * Capture, starts it, and the stand-in Capture service reaches a SocketCam device through it.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureExample {
    /**
     * Every service call reuses CLIENT, because ReverseClient ignores broadcasts that carry
     * another client handle.
     */
    static final int CLIENT = 42, DEVICE = 7, DATA_SOURCE = 9;

    @Test
    public void run() {
        Context app = RuntimeEnvironment.getApplication();
        // Created before start so that it answers the connect announcement; without it the
        // listener would get ERROR_NO_SERVICE.
        CaptureService service = new CaptureService(app);
        CaptureExtension extension = new CaptureExtension.Builder()
                .setContext(app)
                .setClientHandle(CLIENT)
                .setExtensionScope(ExtensionScope.LOCAL)
                .setAppKey(new AppKey("", "android:" + app.getPackageName(), ""))
                .setListener(new CaptureExtension.Listener() {
                    public void onExtensionStateChanged(ConnectionState state) {
                        System.out.println("listener: state " + state);
                    }

                    public void onError(CaptureError error) {
                        System.out.println("listener: error " + error.getCode() + " " + error.getMessage());
                    }
                })
                .build();
        extension.start();
        idle();
        // clients maps each connected handle to the extras of its announcement.
        System.out.println("service: client " + CLIENT + " announced " + service.clients.get(CLIENT));

        service.announceDevice(CLIENT, DEVICE, "Tablet camera");
        idle();
        service.setDataSourceStatus(CLIENT, DEVICE, DATA_SOURCE, 0);
        idle();
        // A set that the extension accepts answers RESULT_OK, which is -1.
        System.out.println("service: set status of data source " + DATA_SOURCE + ", answer " + service.lastResultCode);
        service.getDataSourceStatus(CLIENT, DEVICE, DATA_SOURCE);
        idle();
        // The status itself comes back as the result code, here the 0 set just before.
        System.out.println("service: status of data source " + DATA_SOURCE + " is " + service.lastResultCode);
        service.getDataSourceStates(CLIENT, DEVICE);
        idle();
        System.out.println("service: map " + service.lastResultExtras);

        extension.stop();
        idle();
        // After stop the client has disconnected, and CaptureExtensionTest expects this set to be
        // empty.
        System.out.println("service: connected clients " + service.clients.keySet());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

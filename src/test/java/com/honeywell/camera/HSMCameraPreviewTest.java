/*
 * Checks, under Robolectric, the full-screen barcode camera activity: its layout, its window flags
 * and its camera permission request. It then checks how the activity reacts to a decode result and
 * to a granted or refused permission. Activity controllers drive the lifecycle, and shadows report
 * the requested permissions and whether the activity is finishing.
 */
package com.honeywell.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;

import com.belvomex.capture.R;
import com.honeywell.barcode.HSMDecodeComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HSMCameraPreviewTest {
    /**
     * The exact permission array the activity is expected to request; it is also passed back as
     * the permissions of each result.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void opensFullScreenAsksForTheCameraAndClosesOnAResult() {
        HSMCameraPreview preview = Robolectric.buildActivity(HSMCameraPreview.class).setup().get();
        assertTrue(preview.findViewById(R.id.hsm_decodeComponent) instanceof HSMDecodeComponent);
        assertTrue(preview.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        int flags = preview.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertArrayEquals(CAMERA, shadowOf(preview).getLastRequestedPermission().requestedPermissions);

        // A decode result closes the activity.
        preview.onPluginResultFound();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aGrantedPermissionScansOnTheNewLayoutAndARefusedOneClosesIt() {
        // The grant arrives while the activity is paused and resume follows, the order in which
        // Android delivers a permission result.
        ActivityController<HSMCameraPreview> asked = Robolectric.buildActivity(HSMCameraPreview.class).setup().pause();
        HSMCameraPreview granted = asked.get();
        granted.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        asked.resume();
        assertFalse(granted.isFinishing());
        // Reads the decoder view's private scanning field, which enableScanning sets.
        assertTrue(ReflectionHelpers.<Boolean>getField(granted.findViewById(R.id.hsm_decodeComponent), "scanning"));

        // The permission is granted only after the first activities have asked, so a preview built
        // now finds it held and requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertNull(shadowOf(Robolectric.buildActivity(HSMCameraPreview.class).setup().get()).getLastRequestedPermission());

        HSMCameraPreview refused = Robolectric.buildActivity(HSMCameraPreview.class).setup().get();
        // The refusal is passed in directly, so the activity finishes on the result array alone,
        // even though the application holds the permission by now.
        refused.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
    }
}

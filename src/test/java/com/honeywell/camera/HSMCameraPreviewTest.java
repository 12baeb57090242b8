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

@RunWith(RobolectricTestRunner.class)
public class HSMCameraPreviewTest {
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

        preview.onPluginResultFound();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aGrantedPermissionKeepsItOpenAndARefusedOneClosesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HSMCameraPreview granted = Robolectric.buildActivity(HSMCameraPreview.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        granted.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(granted.isFinishing());
        assertTrue(granted.findViewById(R.id.hsm_decodeComponent) instanceof HSMDecodeComponent);

        HSMCameraPreview refused = Robolectric.buildActivity(HSMCameraPreview.class).setup().get();
        refused.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
    }
}

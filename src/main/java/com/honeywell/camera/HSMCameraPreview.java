/*
 * Full-screen camera activity that hosts a decode component and turns scanning on while it is in
 * the foreground. onCreate sets the window flags and asks for the camera permission, then inflates
 * the layout. The permission result either inflates the layout again and rebinds the component, or
 * leaves through onBackPressed. onStart and onStop hand the activity to plugin helper calls, and
 * onStop also turns scanning off. A found result and the back button each run helper calls and
 * then finish the activity.
 */
package com.honeywell.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.honeywell.barcode.HSMDecodeComponent;
import com.honeywell.misc.HSMLog;
import com.honeywell.plugins.SwiftPlugin;
import com.honeywell.plugins.c;
import com.belvomex.capture.R;

public class HSMCameraPreview extends Activity implements c {

    HSMDecodeComponent decodeComponent;

    private void setupWindow() {
        HSMLog.trace();
        try {
            // requestWindowFeature has to come before setContentView, which is why onCreate calls
            // setupWindow ahead of setupLayout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Request the camera permission if it has not been granted yet
            int cameraPermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (cameraPermissionStatus != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is the only code that onRequestPermissionsResult handles. The
                // layout is still inflated right after this request, whatever the user later
                // answers.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            }
        }
        catch(Exception e){
            HSMLog.e(e);
        }
    }

    private void setupLayout() {
        this.setContentView(com.honeywell.barcode.b.a(getApplication(), "layout", "hsm_preview"));
  }

    public void onBackPressed() {
        HSMLog.trace();
        a.a(getApplicationContext()).a();

        try
        {
            finish();
        }
        catch (Exception e)
        {
            HSMLog.e(e);
        }

    }

    public void onCreate (Bundle savedInstanceState) {
        HSMLog.trace();
        try
        {
            super.onCreate(savedInstanceState);
            setupWindow();
            setupLayout();
            decodeComponent = findViewById(R.id.hsm_decodeComponent);
        }
        catch (Exception e)
        {
            HSMLog.e(e);
        }
    }

    public void onPluginAdded(SwiftPlugin plugin) {

    }

    public void onPluginRemoved(SwiftPlugin plugin) {

    }

    public void onPluginResultFound() {

            a.a(this).r();
            com.honeywell.plugins.b.e();
            finish();
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant, the layout is set again and the component is looked up again, so
                    // decodeComponent points at the view that is now on screen.
                    setupLayout();
                    decodeComponent = findViewById(R.id.hsm_decodeComponent);
                } else {
                    // A denial or an empty result leaves through the same path as the back key.
                    onBackPressed();
                    // Exit the camera plugin.
                }
                return;
            }
        }
    }

    /**
     * Scanning is switched on at each resume and switched off again in onStop, so it runs only
     * between those two calls.
     */
    public void onResume() {
        super.onResume();
        // auto start scanning
        decodeComponent.enableScanning(true);

    }

    public void onStart() {
        super.onStart();
        com.honeywell.plugins.b.a(this);
    }

    public void onStop() {
        super.onStop();
        decodeComponent.enableScanning(false);
        com.honeywell.plugins.b.b(this);
    }

}

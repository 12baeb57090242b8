/*
 * A Fragment acting as its own click listener; its data and click callbacks do nothing, and
 * activity results go straight to the superclass.
 */
package com.dalnono.setupwizard;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

public class SWActivity extends Fragment  implements View.OnClickListener {
    public void didReceiveData(String json) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

    }
}

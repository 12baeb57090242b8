/*
 * Shows the release notes for a newer app version, passed in through the launching Intent, and
 * lets the user open the update link. onCreate binds the views in initLayout, reads three string
 * extras, and uses the presence of the notes extra as the switch that configureLabels needs to
 * choose between the notes layout and the no-update-file warning. Tapping the update button asks
 * for confirmation before it opens the stored URL; the back row closes the activity.
 */
package com.dalnono.updatenotes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.dalnono.androidtablet.R;
import com.dalnono.common.ScanEnabledActivity;
import com.dalnono.utilities.Utilities;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class UpdateNotesActivity extends ScanEnabledActivity implements View.OnClickListener {

    LinearLayout linBack;
    Button btnUpdate;
    TextView tvHeader,  tvUpdateDesc, tvUpdateNotes, tvNewVersion;
    String updateNotes = "", version = "", newVersion = "", updateVersionURL = "";
    boolean didGetVersionNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_update_notes);
        // initLayout must run before configureLabels, because configureLabels writes to the
        // TextViews and Button that it looks up.
        initLayout();
        updateNotes = getIntent().getStringExtra("updateNotes");
        newVersion = getIntent().getStringExtra("newVersion");
        updateVersionURL = getIntent().getStringExtra("updateVersionURL");
        // Only the notes extra decides the mode, so newVersion or updateVersionURL can still be
        // null while the notes screen and Update button are shown.
        didGetVersionNotes = updateNotes != null;
        configureLabels();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initLayout() {

        linBack = findViewById(R.id.lin_button_home);
        linBack.setOnClickListener(this);
        ImageView scanIcon = findViewById(R.id.img_scan);
        scanIcon.setVisibility(View.GONE);

        LinearLayout linPlaceholder = findViewById(R.id.lin_button_placeholder);
        // The placeholder row is optional in the layout; when present, its clicks reach onClick,
        // where no branch matches its id.
        if (linPlaceholder != null) {
            linPlaceholder.setOnClickListener(this);
        }

        tvHeader = findViewById(R.id.tvHeader);
        tvNewVersion = findViewById(R.id.tv_new_version);
        tvUpdateDesc = findViewById(R.id.tv_update_desc);
        tvUpdateNotes = findViewById(R.id.tv_update_notes);
        btnUpdate = findViewById(R.id.btn_update);
    }

    private void configureLabels() {

        String updateDesc;

        if (didGetVersionNotes) {
            updateDesc = Utilities.localizedStringForKey(this, "alert_update_text");
            tvNewVersion.setText(newVersion);
            // The listener is attached only in this branch, so the hidden button in the other
            // branch never handles clicks.
            btnUpdate.setOnClickListener(this);
            btnUpdate.setVisibility(View.VISIBLE);
            // Legacy mode renders the notes as HTML, so tags such as <b> or <br> become styling
            // and line breaks rather than literal text.
            Spanned spanned = HtmlCompat.fromHtml(updateNotes, HtmlCompat.FROM_HTML_MODE_LEGACY);
            tvUpdateNotes.setText(spanned);
        } else {
            updateDesc = Utilities.localizedStringForKey(this, "warning_noVersionUpdateFile");
            tvNewVersion.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            tvUpdateNotes.setVisibility(View.GONE);
        }
        tvUpdateDesc.setText(updateDesc);
    }

    @Override
    public void onClick(View v) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        if (v.getId() == R.id.lin_button_home) {
            Utilities.hideKeyboard(this);
            finish();
        } else if (v.getId() == R.id.btn_update) {
            // If the Yes action fails to start the view Intent, for example when no app can handle
            // the URL, the exception becomes a localized warning popup instead of a crash.
            Runnable yesRun = () -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(updateVersionURL)));
                } catch (Exception e) {
                    Utilities.showPopUp(UpdateNotesActivity.this,
                            Utilities.localizedStringForKey(this, "warning_updateBlocked"));
                }
            };

            // No runs an empty action, so nothing on the screen changes.
            Runnable noRun = () -> {
            };

            String strYes = Utilities.localizedStringForKey(this, "Yes");
            String strNo = Utilities.localizedStringForKey(this, "No");

            Utilities.showActionPopUp(this, Utilities.localizedStringForKey(this, "alert_update_warning_text"),
                    strYes, strNo, null, yesRun, noRun);
        }
    }
}

/*
 * Shows the opening screen of the setup flow: onCreate inflates the layout, then initLayout fills
 * the title, description and two buttons with localized text and routes their clicks to this
 * activity's onClick. Tapping the get-started button opens SWGetStartedActivity.
 */
package com.dalnono.setupwizard.step1_intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnono.androidtablet.R;
import com.dalnono.common.ScanEnabledActivity;
import com.dalnono.setupwizard.step2_getstarted.SWGetStartedActivity;
import com.dalnono.utilities.Utilities;

public class SWIntroActivity extends ScanEnabledActivity implements View.OnClickListener {
    TextView tvWelcomeTitle, tvWelcomeDescription;
    Button buttonGetStartedFree, buttonSignIn;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before initLayout runs, because its findViewById lookups would
        // otherwise return null and the setText calls would fail.
        setContentView(R.layout.sw_intro_activity);

        initLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initLayout() {
        //get Welcome Title TextView
        tvWelcomeTitle = findViewById(R.id.tv_setupWizard_welcome_title);
        tvWelcomeTitle.setText(Utilities.localizedStringForKey(this, "setupWizard_welcomeTitle"));

        //get Welcome Description TextView
        tvWelcomeDescription = findViewById(R.id.tv_setupWizard_welcome_description);
        tvWelcomeDescription.setText(Utilities.localizedStringForKey(this, "setupWizard_welcomeDesc"));

        //get Get Started Button
        buttonGetStartedFree = findViewById(R.id.activity_get_started_free_button);
        buttonGetStartedFree.setText(Utilities.localizedStringForKey(this, "setupWizard_getStartedButton"));
        buttonGetStartedFree.setVisibility(View.VISIBLE);
        // Both buttons share this activity as their listener, so onClick tells them apart by the
        // clicked view's id.
        buttonGetStartedFree.setOnClickListener(this);

        //get Sign In Button
        buttonSignIn = findViewById(R.id.activity_sign_in_button);
        buttonSignIn.setText(Utilities.localizedStringForKey(this, "setupWizard_signInButton"));
        buttonSignIn.setVisibility(View.VISIBLE);
        buttonSignIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        //get Started Button
        if(view.getId() == R.id.activity_get_started_free_button){

            // Explicit intent for the next step; this activity is not finished, so pressing back
            // returns to the welcome screen.
            Intent intent = new Intent(this, SWGetStartedActivity.class);
            startActivity(intent);
        }
    }
}

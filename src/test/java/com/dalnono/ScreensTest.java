/*
 * Drives the intro step and the update notes screen by view id under Robolectric, and checks
 * texts, started intents and alert dialogs. Update notes are opened with the updateNotes,
 * newVersion and updateVersionURL extras. Clicking update shows a confirm dialog, which is read
 * after the main looper idles. The helpers at the end open the screen, click update and return the
 * latest dialog, and read a TextView's text.
 */
package com.dalnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalnono.androidtablet.R;
import com.dalnono.setupwizard.step1_intro.SWIntroActivity;
import com.dalnono.setupwizard.step2_getstarted.SWGetStartedActivity;
import com.dalnono.updatenotes.UpdateNotesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void introShowsLocalizedTextsAndGetStartedOpensNextStep() {
        SWIntroActivity intro = Robolectric.buildActivity(SWIntroActivity.class).setup().get();
        // Each text is compared with the app's string resource, so the test holds in whatever
        // locale Robolectric uses.
        assertEquals(intro.getString(R.string.setupWizard_welcomeTitle), text(intro, R.id.tv_setupWizard_welcome_title));
        assertEquals(intro.getString(R.string.setupWizard_welcomeDesc), text(intro, R.id.tv_setupWizard_welcome_description));
        assertEquals(intro.getString(R.string.setupWizard_getStartedButton), text(intro, R.id.activity_get_started_free_button));
        assertEquals(intro.getString(R.string.setupWizard_signInButton), text(intro, R.id.activity_sign_in_button));

        // The click only records the start intent, and getNextStartedActivity reads it back
        // without launching the next step.
        intro.findViewById(R.id.activity_get_started_free_button).performClick();
        assertEquals(SWGetStartedActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateNotesShowNotesAndYesOpensTheUrl() {
        // The notes are HTML and are shown with their tags removed: "<b>Faster</b> scanning" reads
        // "Faster scanning".
        UpdateNotesActivity notes = openUpdateNotes("<b>Faster</b> scanning");
        assertEquals(notes.getString(R.string.alert_update_text), text(notes, R.id.tv_update_desc));
        assertEquals("2.0", text(notes, R.id.tv_new_version));
        assertEquals("Faster scanning", text(notes, R.id.tv_update_notes));

        AlertDialog question = clickUpdate(notes);
        assertEquals(notes.getString(R.string.alert_update_warning_text), shadowOf(question).getMessage().toString());
        // Yes must start ACTION_VIEW on the updateVersionURL extra.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(notes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://updates.example.com/app.apk", view.getDataString());
    }

    @Test
    public void updateNotesNoDoesNothingAndABlockedUrlWarns() {
        UpdateNotesActivity notes = openUpdateNotes("notes");
        // No must leave no started intent behind.
        clickUpdate(notes).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(notes).getNextStartedActivity());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // and the screen is expected to show the warning_updateBlocked alert instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickUpdate(notes).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(notes.getString(R.string.warning_updateBlocked),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void updateNotesWithoutNotesHideVersionNotesAndButtonAndBackCloses() {
        // Null notes must swap the description for warning_noVersionUpdateFile and hide the
        // version, the notes and the update button.
        UpdateNotesActivity notes = openUpdateNotes(null);
        assertEquals(notes.getString(R.string.warning_noVersionUpdateFile), text(notes, R.id.tv_update_desc));
        assertEquals(View.GONE, notes.findViewById(R.id.tv_new_version).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.tv_update_notes).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.btn_update).getVisibility());

        // The home button must finish the screen.
        notes.findViewById(R.id.lin_button_home).performClick();
        assertTrue(notes.isFinishing());
    }

    private static UpdateNotesActivity openUpdateNotes(String updateNotes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateNotesActivity.class)
                .putExtra("updateNotes", updateNotes)
                .putExtra("newVersion", "2.0")
                .putExtra("updateVersionURL", "https://updates.example.com/app.apk");
        return Robolectric.buildActivity(UpdateNotesActivity.class, intent).setup().get();
    }

    private static AlertDialog clickUpdate(Activity notes) {
        notes.findViewById(R.id.btn_update).performClick();
        idle();
        // idle() ran after the click, so the latest dialog is the one that this click opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

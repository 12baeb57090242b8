/*
 * Starts an activity the way the launcher would and prints what it shows. The launcher intent, or
 * an explicit one built from the activity property, receives every extra.* system property as a
 * string extra. Robolectric then creates, starts and resumes that class. The main looper is idled,
 * and the visible texts of the window are printed depth first.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric: opens the launcher activity (or -Dactivity=CLASS with string
 * extras from -Dextra.NAME=VALUE), lets it resume and prints each visible text of its window.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        // -Dactivity must be a fully qualified class name; with no property, the app needs a
        // launcher activity, because getLaunchIntentForPackage returns null otherwise.
        Intent intent = name == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        // For example, -Dextra.newVersion=2.0 becomes the extra "newVersion" with the value "2.0",
        // since substring(6) drops "extra.".
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("extra."))
                intent.putExtra(key.substring(6), System.getProperty(key));
        // The class is loaded by the name in the intent's component, so the same code serves both
        // the launcher intent and the explicit one.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE skips its whole subtree, so texts inside hidden containers
        // are never printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}

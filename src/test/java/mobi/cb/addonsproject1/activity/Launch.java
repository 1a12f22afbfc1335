/*
 * Runs the app once from its launcher intent as a manual check, printing rather than asserting. It
 * builds whatever activity the package marks as launcher and declines the consent form if one
 * shows. It then waits through Wait.nextActivity for the screen that follows, builds it, and
 * prints its title and the name in each laid-out row.
 */
package mobi.cb.addonsproject1.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.cb.addonsproject1.R;

/**
 * Starts the app as a phone would, with Robolectric as its host: opens the launcher activity,
 * answers the first-run consent form, waits out the splash and prints what the list screen shows.
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The form shows only on a first run with no stored choice, so it may be absent.
        if (form != null) {
            System.out.println("Consent form answered: " + form.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
            form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }

        Intent next = Wait.nextActivity();
        AppCompatActivity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(AppCompatActivity.class), next).setup().get();
        System.out.println("Screen: " + screen.getSupportActionBar().getTitle());
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Only rows the RecyclerView has laid out are children, so a long list prints just the
        // visible ones.
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println("  " + ((TextView) rv.getChildAt(i).findViewById(R.id.tv)).getText());
        }
    }
}

/*
 * Checks the splash screen's consent flow. A first start shows the form, and a stored choice skips
 * it. With no network, the form is skipped and non-personalized ads are chosen. Every path must
 * end by starting ListActivity, which the tests wait for, since the splash moves on from timed
 * work.
 */
package mobi.cb.addonsproject1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.cb.addonsproject1.RootApplicaion;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAsksForConsentAndAStoredChoiceOpensTheListWithNoForm() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The negative button gives the non-personalized answer, which the consent flag then
        // reports.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(ListActivity.class.getName(), Wait.nextActivity().getComponent().getClassName());
        assertTrue(RootApplicaion.isNonPersonalize());

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The same dialog is still the latest, so the second start showed no new form because the
        // choice was stored.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(ListActivity.class.getName(), Wait.nextActivity().getComponent().getClassName());
        assertTrue(RootApplicaion.isNonPersonalize());
    }

    @Test
    public void anOfflineFirstStartOpensTheListWithNonPersonalizedAds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device count as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(ListActivity.class.getName(), Wait.nextActivity().getComponent().getClassName());
        assertTrue(RootApplicaion.isNonPersonalize());
    }
}

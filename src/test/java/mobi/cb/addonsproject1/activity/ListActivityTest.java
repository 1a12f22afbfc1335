/*
 * Checks the list screen under Robolectric: its rows, the bottom bar that swaps two list fragments
 * in R.id.fr, the menu actions for share, consent, privacy and about, and the banner. Each test
 * gets a fresh ListActivity from setUp. clickMenuItem drives the options menu handler, and the
 * looper is idled where the screen posts its work.
 */
package mobi.cb.addonsproject1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;
import mobi.cb.addonsproject1.fragment.ItemListFragment;
import mobi.cb.addonsproject1.fragment.StarListFragment;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    private ListActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @Test
    public void listShowsARowForEveryAddonWithItsName() {
        String[] names = activity.getResources().getStringArray(R.array.addon_names);
        RecyclerView rv = activity.findViewById(R.id.rv);
        // All rows are laid out at once, so the child count equals the addon count. This holds
        // only while every row fits on screen.
        assertEquals(names.length, rv.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rv.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
    }

    @Test
    public void bottomBarSwapsTheListsAndItsHighlightFollows() {
        BottomNavigationView bnv = activity.findViewById(R.id.bnv);
        bnv.setSelectedItemId(R.id.itemStars);
        // Fragment swaps commit on the main looper, so it is idled before R.id.fr is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fr) instanceof StarListFragment);
        assertEquals(R.id.itemStars, bnv.getSelectedItemId());

        bnv.setSelectedItemId(R.id.itemList);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fr) instanceof ItemListFragment);
        assertEquals(R.id.itemList, bnv.getSelectedItemId());
    }

    @Test
    public void shareSendsTheTextWithTheStoreLink() {
        shadow.clickMenuItem(R.id.action_share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent in EXTRA_INTENT. Its text is share_text with the store
        // link placeholder replaced by the app's store page.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(activity.getString(R.string.share_text).replace("**store_link**",
                "https://play.google.com/store/apps/details?id=mobi.cb.addonsproject1"), text);
    }

    @Test
    public void consentAnswersAreKeptAndAFormErrorFallsBackToNonPersonalized() {
        // The negative answer is non-personalized, so requests carry npa "1". The positive answer
        // is personalized, so requests carry no AdMob extras at all.
        shadow.clickMenuItem(R.id.action_gdpr);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", BaseAdsActivity.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        shadow.clickMenuItem(R.id.action_gdpr);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BaseAdsActivity.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));

        // A form can't show on a screen that is closing.
        activity.finish();
        shadow.clickMenuItem(R.id.action_gdpr);
        // The flag was false after the positive answer, so true here shows that the form error set
        // it.
        assertTrue(RootApplicaion.isNonPersonalize());
    }

    @Test
    public void privacyOpensThePolicyLink() {
        shadow.clickMenuItem(R.id.action_privacy);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_link)), intent.getData());
    }

    /**
     * With nothing loaded, About starts at once. After LOAD_MILLIS the ad is loaded, and the tap
     * uses it up before About starts.
     */
    @Test
    public void aboutOpensAtOnceWithNoAdAndAfterTheAdWhenOneIsLoaded() {
        shadow.clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.LOAD_MILLIS));
        assertTrue(activity.mInterstitialAd.isLoaded());
        shadow.clickMenuItem(R.id.action_about);
        assertFalse(activity.mInterstitialAd.isLoaded());
        Intent about = shadow.getNextStartedActivity();

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The first child of the content view is the root of activity_about, which the test reads
        // as the text view.
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void bannerIsLoadedWithTheAdRequest() {
        AdView banner = activity.findViewById(R.id.adView);
        // A non-null request shows that loadAd ran during setup.
        assertNotNull(banner.getRequest());
        assertTrue(banner.isShown());
    }
}

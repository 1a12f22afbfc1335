/*
 * Drives the addon screen under Robolectric, end to end. It covers opening a row from the list,
 * starring, installing through LoadDialog and LoadService, and the dialogs shown after a copy. The
 * open helper stores the index before building the activity, because onCreate reads it. The
 * install helper waits for the started service and runs LoadService by hand, since the runner only
 * records started services. It then waits for LoadDialog to go. The static lists in RootApplicaion
 * carry over between steps of a test.
 */
package mobi.cb.addonsproject1.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import mobi.cb.addonsproject1.LoadService;
import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;
import mobi.cb.addonsproject1.dialog.FinishDialog;
import mobi.cb.addonsproject1.utils.Util;

@RunWith(RobolectricTestRunner.class)
public class AddonActivityTest {

    private static final String GAME = "com.mojang.minecraftpe";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by 100 ms and runs what is due, so posted dialog shows and
     * dismissals take effect.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The index must be stored first, since AddonActivity.onCreate reads it from preferences.
     */
    private AddonActivity open(int index) {
        RootApplicaion.setIndex(app, index);
        return Robolectric.buildActivity(AddonActivity.class).setup().get();
    }

    /** Taps Install and runs the copy that LoadDialog starts when its bar is full. */
    private AddonActivity install(int index) throws Exception {
        AddonActivity activity = open(index);
        activity.findViewById(R.id.btnInstall).performClick();
        Intent[] service = new Intent[1];
        // getNextStartedService removes the intent it returns, so the array keeps it from the
        // first non-null read for use outside the lambda.
        Wait.until(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        // LoadService is built with the captured intent and started here, so the copy really runs
        // and its result reaches the screen.
        Robolectric.buildIntentService(LoadService.class, service[0]).create().startCommand(0, 1);
        // The install counts as done once the LoadDialog fragment is gone. The idle after lets the
        // dialogs it posts appear.
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("LoadDialog") == null);
        idle();
        return activity;
    }

    private static DialogFragment dialog(AddonActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * With no loaded interstitial, a row tap opens AddonActivity at once. After LOAD_MILLIS of
     * looper time the ad is loaded, and the next tap uses it up and still opens the addon. Index 2
     * is "Blue Map" in the test data.
     */
    @Test
    public void aTapOnARowOpensTheAddonAtOnceOrAfterALoadedAd() {
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Row position maps to addon index, so the second row stores index 1.
        rv.getChildAt(1).performClick();
        assertEquals(1, RootApplicaion.getIndex(app));
        assertEquals(AddonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Running the looper for LOAD_MILLIS lets the interstitial finish loading, so this tap
        // meets a loaded ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.LOAD_MILLIS));
        rv.getChildAt(2).performClick();
        // Showing the ad uses it up, so it reads as not loaded after the tap.
        assertFalse(list.mInterstitialAd.isLoaded());
        Intent next = shadowOf(app).getNextStartedActivity();

        AddonActivity addon = Robolectric.buildActivity(AddonActivity.class, next).setup().get();
        assertEquals("Blue Map", ((TextView) addon.findViewById(R.id.tv)).getText().toString());
        assertNotNull(((ImageView) addon.findViewById(R.id.iv)).getDrawable());
    }

    /**
     * Stars addon 1 from its screen, sees it in the starred list, and checks that a tap there
     * opens it while the loaded ad stays unshown. It then reloads the stars as a restart would and
     * unstars with a second tap.
     */
    @Test
    public void aStarIsKeptAndShownInTheStarredListWhichOpensTheAddonWithNoAd() {
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
        ListActivity list = controller.get();
        ((BottomNavigationView) list.findViewById(R.id.bnv)).setSelectedItemId(R.id.itemStars);
        idle();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Nothing is starred yet, so the starred list has no rows.
        assertEquals(0, rv.getChildCount());

        // Index 1 is the second addon, "Green Addon", which the starred list shows below.
        Button star = open(1).findViewById(R.id.btnStar);
        assertEquals(app.getString(R.string.btn_star), star.getText().toString());
        star.performClick();
        assertEquals(app.getString(R.string.btn_unstar), star.getText().toString());

        // A pause and resume of the list screen comes before the new star is checked in the
        // starred list's first row.
        controller.pause().resume();
        idle();
        assertEquals("Green Addon", ((TextView) rv.getChildAt(0).findViewById(R.id.tv)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.LOAD_MILLIS));
        // The index is set to 0 first, so the assert below shows that the starred row's tap stored
        // index 1.
        RootApplicaion.setIndex(app, 0);
        rv.getChildAt(0).performClick();
        assertTrue(list.mInterstitialAd.isLoaded());
        assertEquals(AddonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, RootApplicaion.getIndex(app));

        // A restart reads the stars back; a second tap unstars.
        app.onCreate();
        // onCreate cleared stars and split the saved "1" back into one entry.
        assertEquals("1", RootApplicaion.stars.get(0));
        open(1).findViewById(R.id.btnStar).performClick();
        assertTrue(RootApplicaion.stars.isEmpty());
    }

    /**
     * Registers the game's launcher activity, installs addon 0, and checks that the copy matches
     * the asset byte for byte. Run on the finish dialog must then send the file to the game.
     */
    @Test
    public void installCopiesTheFileAndRunOpensItInTheGame() throws Exception {
        // The game's package plus a launcher filter make it look installed to the package manager.
        ComponentName game = new ComponentName(GAME, GAME + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);

        AddonActivity activity = install(0);
        File copy = new File(Util.getPhoneSdCardMcpePath(app), "red.mcpack");
        try (InputStream asset = app.getAssets().open("red.mcpack")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        DialogFragment finish = dialog(activity, "FinishDialog");
        TextView tv = finish.getDialog().findViewById(R.id.tv);
        assertTrue(tv.getText().toString().endsWith("/sdcard/" + app.getString(R.string.folder_mod) + "/"));
        finish.getDialog().findViewById(R.id.btnRun).performClick();
        Intent run = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, run.getAction());
        assertEquals(game, run.getComponent());
        // Run passes the copy as a content URI from the app's provider, not a file path, aims the
        // intent straight at the game's activity, and grants it read permission.
        assertEquals(Uri.parse("content://mobi.cb.addonsproject1.provider/external/"
                + app.getString(R.string.folder_mod) + "/red.mcpack"), run.getData());
        assertTrue((run.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Addon 2's file is one the game does not import, so Run on its finish dialog opens
     * GuideActivity instead. The dialog is shown by hand, with no copy. Back only dismisses and
     * starts nothing.
     */
    @Test
    public void runOnAFileTheGameDoesNotImportOpensTheGuideAndBackCloses() {
        AddonActivity activity = open(2);
        new FinishDialog().show(activity.getSupportFragmentManager(), "FinishDialog");
        idle();
        dialog(activity, "FinishDialog").getDialog().findViewById(R.id.btnRun).performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        new FinishDialog().show(activity.getSupportFragmentManager(), "FinishDialog");
        idle();
        dialog(activity, "FinishDialog").getDialog().findViewById(R.id.btnBack).performClick();
        idle();
        assertNull(dialog(activity, "FinishDialog"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Addon 1 is installed with no game registered, so NoMcpeDialog shows in place of
     * FinishDialog. Its Run tries a market link first.
     */
    @Test
    public void withNoGameRunOpensTheStorePageAndBackCloses() throws Exception {
        AddonActivity activity = install(1);
        assertNull(dialog(activity, "FinishDialog"));
        Button run = dialog(activity, "NoMcpeDialog").getDialog().findViewById(R.id.btnRun);
        run.performClick();
        assertEquals(Uri.parse("market://details?id=" + GAME), shadowOf(app).getNextStartedActivity().getData());

        // With nothing that handles market links, the web page opens.
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + GAME);
        // Only the web page is made resolvable. checkActivities(true) makes starting an
        // unresolvable intent throw ActivityNotFoundException, so the market intent now fails and
        // the fallback runs.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), new android.content.pm.ResolveInfo());
        shadowOf(app).checkActivities(true);
        run.performClick();
        assertEquals(page, shadowOf(app).getNextStartedActivity().getData());

        dialog(activity, "NoMcpeDialog").getDialog().findViewById(R.id.btnBack).performClick();
        idle();
        assertNull(dialog(activity, "NoMcpeDialog"));
    }

    /**
     * Destroys the screen while LoadDialog's bar is still filling. Then, 4 seconds later, it
     * checks that no thread crashed and that no copy service was started.
     */
    @Test
    public void leavingTheScreenWhileTheBarFillsStopsTheLoadWithNoCrash() throws Exception {
        Throwable[] crash = new Throwable[1];
        // Exceptions thrown on any thread, including the dialog's timed work, land in the array
        // instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            RootApplicaion.setIndex(app, 0);
            ActivityController<AddonActivity> controller = Robolectric.buildActivity(AddonActivity.class).setup();
            controller.get().findViewById(R.id.btnInstall).performClick();
            idle();
            controller.pause().stop().destroy();
            Thread.sleep(4000);
            idle();
            assertNull(crash[0]);
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            // Resetting to null leaves no leftover handler for later tests in the same JVM.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /**
     * A plain file made where the addon folder should be makes mkdirs fail in LoadService. So the
     * copy reports STATUS_ERROR and the screen shows the storage error toast, with neither
     * follow-up dialog.
     */
    @Test
    public void aFailedCopyShowsTheStorageError() throws Exception {
        File folder = Util.getPhoneSdCardMcpePath(app);
        // The parent folder must exist for createNewFile to succeed.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());

        AddonActivity activity = install(0);
        assertEquals(app.getString(R.string.dialog_load_error_storage), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(activity, "FinishDialog"));
        assertNull(dialog(activity, "NoMcpeDialog"));
    }
}

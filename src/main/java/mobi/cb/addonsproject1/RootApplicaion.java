/*
 * Fills the addon list from three parallel string arrays in onCreate, and reloads the starred
 * indices and the ad consent flag from one SharedPreferences file. All state sits in static fields
 * shared by every screen. Stars are addon indices held as strings and saved as one comma-joined
 * string. The chosen index is read from preferences on each call rather than cached.
 * setNonPersonalize updates both the cached flag and the stored value, so the next ad request sees
 * it at once.
 */
package mobi.cb.addonsproject1;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the addons of the app's data and the starred addon indices, and keeps the chosen addon,
 * the stars and the ad consent choice in SharedPreferences.
 */
public class RootApplicaion extends Application {

    private static final String PREFS = "addons";
    private static final String KEY_INDEX = "index";
    private static final String KEY_STARS = "stars";
    private static final String KEY_NON_PERSONALIZE = "nonPersonalize";

    public static List<Addon> addons = new ArrayList<>();
    public static List<String> stars = new ArrayList<>();

    private static boolean nonPersonalize;

    @Override
    public void onCreate() {
        super.onCreate();

        // The lists are filled in place, since adapters hold these very objects.
        addons.clear();
        String[] names = getResources().getStringArray(R.array.addon_names);
        String[] images = getResources().getStringArray(R.array.addon_images);
        String[] files = getResources().getStringArray(R.array.addon_files);
        // names sets the count. images and files need at least as many entries, or get throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            addons.add(new Addon(names[i], images[i], files[i]));
        }

        stars.clear();
        String saved = getPrefs(this).getString(KEY_STARS, "");
        // "".split(",") would give one empty entry, so an empty save means no stars. A save of
        // "1,3" gives the entries "1" and "3".
        if (!saved.isEmpty()) {
            stars.addAll(Arrays.asList(saved.split(",")));
        }

        nonPersonalize = getPrefs(this).getBoolean(KEY_NON_PERSONALIZE, false);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveStars(Context context) {
        getPrefs(context).edit().putString(KEY_STARS, TextUtils.join(",", stars)).apply();
    }

    public static int getIndex(Context context) {
        // Defaults to the first addon when none has been chosen.
        return getPrefs(context).getInt(KEY_INDEX, 0);
    }

    public static void setIndex(Context context, int index) {
        getPrefs(context).edit().putInt(KEY_INDEX, index).apply();
    }

    public static boolean isNonPersonalize() {
        return nonPersonalize;
    }

    public static void setNonPersonalize(Context context, boolean value) {
        nonPersonalize = value;
        getPrefs(context).edit().putBoolean(KEY_NON_PERSONALIZE, value).apply();
    }

    public static void initAds(Context context) {
        MobileAds.initialize(context);
    }

    public static void sendMetrica(String event) {
        Log.i("Metrica", event);
    }
}

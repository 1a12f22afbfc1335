// Stand-in for the Google Mobile Ads SDK, which no registry here serves: just what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * An empty body; the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }
}

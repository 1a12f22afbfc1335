/*
 * Gives subclass screens helpers that load the banner at R.id.adView and an interstitial, both
 * built by getAdRequest. getAdRequest reads the consent flag each time it is called. initBanner
 * needs a layout that holds adView. mInterstitialAd stays null until initInterstitial runs.
 */
package mobi.cb.addonsproject1.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;

/**
 * Screen with a banner and an interstitial whose requests follow the stored ad consent choice.
 */
public class BaseAdsActivity extends AppCompatActivity {

    protected InterstitialAd mInterstitialAd;

    /**
     * A request for non-personalized ads carries the "npa" extra.
     */
    public static AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (RootApplicaion.isNonPersonalize()) {
            Bundle extras = new Bundle();
            // Under personalized consent no extras bundle is added, so getNetworkExtrasBundle on
            // the request gives null.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    protected void initBanner() {
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(getAdRequest());
    }

    protected void initInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ASD_INTERSTITIAL_KEY));
        mInterstitialAd.loadAd(getAdRequest());
    }
}

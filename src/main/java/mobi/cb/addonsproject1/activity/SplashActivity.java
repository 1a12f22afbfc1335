/*
 * Runs the launch sequence: settle ad consent, initialise ads, wait a fixed pause, show an
 * interstitial if one has loaded, then open ListActivity and close itself. Each consent outcome
 * first stores the personalization flag through RootApplicaion.setNonPersonalize and then calls
 * startLoad. The outcomes are a known status, the form closing, a form error, a failed lookup, or
 * an exception thrown by the lookup. As a result, ads are initialised only after the flag is set.
 * startLoad sleeps on a background thread and then hands control back to the UI thread for
 * finishLoad, which shows the ad or moves on.
 */
package mobi.cb.addonsproject1.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before finishLoad runs; 3000 gives the interstitial requested in
     * startLoad three seconds to finish loading.
     */
    private static final int PAUSE = 3000;

    /**
     * Held here rather than inherited, because this screen extends AppCompatActivity instead of
     * BaseAdsActivity.
     */
    private InterstitialAd mInterstitialAd;

    void initInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ASD_INTERSTITIAL_KEY));
        // Loading starts right away so it can finish during the PAUSE wait. getAdRequest is
        // static, so no BaseAdsActivity instance is needed.
        mInterstitialAd.loadAd(BaseAdsActivity.getAdRequest());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            // Any failure here, such as the theme having no action bar, is ignored because hiding
            // the bar only changes how the screen looks.
            getSupportActionBar().hide();
        } catch (Exception e) {

        }

        try {
            // If the lookup throws before any callback runs, the app falls back to
            // non-personalized ads and continues the launch instead of staying on the splash
            // screen.
            checkAdConsent();
        } catch (Exception e) {
            RootApplicaion.setNonPersonalize(this, true);
            startLoad();
        }

    }


    private void startLoad() {
        // Ads are initialised only here, after every path leading to this call has stored the
        // consent flag.
        RootApplicaion.initAds(this);
        initInterstitial();

        // The pause runs off the UI thread so the splash layout stays responsive while it waits.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(PAUSE);
                } catch (InterruptedException e) {
                    //DO NOTHING
                }

                // finishLoad touches the ad and starts an activity, so it must run back on the UI
                // thread, and only while this splash is still the one on screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) finishLoad();
                    }
                });
            }
        }).start();
    }

    private void finishLoad() {
        // If the ad has not loaded within PAUSE, the next screen opens without one.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startNext();
                }
            });
            mInterstitialAd.show();
        } else {
            startNext();
        }
    }

    private void startNext() {
        startActivity(new Intent(SplashActivity.this, ListActivity.class));
        // finish removes the splash screen, so pressing Back on the list does not return here.
        finish();
    }

    // For gdpr
    private ConsentForm form;
    private void checkAdConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.ASD_PUB_ID)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentStatus == ConsentStatus.PERSONALIZED) {
                    RootApplicaion.setNonPersonalize(SplashActivity.this, false);
                    startLoad();
                } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                    RootApplicaion.setNonPersonalize(SplashActivity.this, true);
                    startLoad();
                } else {
                    showConsentForm();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update, so no consent is known.
                RootApplicaion.setNonPersonalize(SplashActivity.this, true);
                startLoad();
            }
        });
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_link));
        } catch (MalformedURLException e) {
        }
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        if (form != null) {
                            form.show();
                        } else {
                            RootApplicaion.setNonPersonalize(SplashActivity.this, true);
                            startLoad();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // As in ListActivity, UNKNOWN counts as personalized. Both branches go on
                        // to startLoad, so the launch continues only after the form closes.
                        if (consentStatus == ConsentStatus.PERSONALIZED || consentStatus == ConsentStatus.UNKNOWN) {
                            RootApplicaion.setNonPersonalize(SplashActivity.this, false);
                            startLoad();
                        } else {
                            RootApplicaion.setNonPersonalize(SplashActivity.this, true);
                            startLoad();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        RootApplicaion.setNonPersonalize(SplashActivity.this, true);
                        startLoad();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        form.load();

    }
}

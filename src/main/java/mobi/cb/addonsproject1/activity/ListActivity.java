/*
 * Hosts the main screen: a bottom navigation bar swaps one container between an all-addons list
 * fragment and a starred list fragment, and the options menu offers sharing, a privacy page, an
 * about screen and a consent dialog. Adapters in the lists call startAds, and the about item calls
 * startAboutAds. Both show the inherited interstitial first when one is loaded and open the next
 * screen when it closes, or open it at once otherwise. onResume requests a new interstitial each
 * time the screen returns. The consent flow fetches current consent info, always shows the form,
 * and stores the user's choice through RootApplicaion.setNonPersonalize.
 */
package mobi.cb.addonsproject1.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.net.MalformedURLException;
import java.net.URL;

import mobi.cb.addonsproject1.R;
import mobi.cb.addonsproject1.RootApplicaion;
import mobi.cb.addonsproject1.fragment.ItemListFragment;
import mobi.cb.addonsproject1.fragment.StarListFragment;

public class ListActivity extends BaseAdsActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Both fragments are created once in onCreate and reused by every tab switch, so each replace
     * shows the same instance again rather than a new one.
     */
    private ItemListFragment itemListFragment;
    private StarListFragment starListFragment;
    private FragmentManager fragmentManager;
    private BottomNavigationView bnv;

    // For gdpr
    private ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        getSupportActionBar().setTitle(R.string.activity_list_title);


        bnv = findViewById(R.id.bnv);
        bnv.setOnNavigationItemSelectedListener(this);
        itemListFragment = new ItemListFragment();
        starListFragment = new StarListFragment();

        fragmentManager = getSupportFragmentManager();

        // Shows the full list on every create, including after a configuration change, where the
        // fresh fragment instances made above replace whatever the manager restored into the
        // container.
        setListFragment();

        initBanner();
        initInterstitial();

        RootApplicaion.sendMetrica("ListActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and on every return to the foreground, so a new
        // interstitial is requested after one has been shown. startAds and startAboutAds only
        // check isLoaded, so they skip the ad until this load finishes.
        mInterstitialAd.loadAd(getAdRequest());
    }

    private void share() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Replaces the **store_link** placeholder in the share text with this app's Play Store
        // page, built from the package name; for example, package a.b gives ...details?id=a.b.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text).replace("**store_link**", "https://play.google.com/store/apps/details?id=" + getPackageName()));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));

        RootApplicaion.sendMetrica("ListActivity:Share");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The share and consent items return true here to mark the event handled. The privacy and
        // about items act and then fall through to the superclass call below.
        if (item.getItemId() == R.id.action_share) {
            share();
            return true;
        }

        if (item.getItemId() == R.id.action_gdpr) {
            checkAdConsent();
            RootApplicaion.sendMetrica("ListActivity:Gdpr");
            return true;
        }

        if (item.getItemId() == R.id.action_privacy) {
            // Opens the privacy_link resource in whatever app handles ACTION_VIEW for that URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link))));
        } else if (item.getItemId() == R.id.action_about) {
            startAboutAds();
        }

        return super.onOptionsItemSelected(item);
    }

    private void startAboutAds() {
        if (mInterstitialAd.isLoaded()) {
            // Each call sets a new listener on the shared interstitial and replaces any earlier
            // one, so whichever of this method and startAds ran last decides what opens when the
            // ad closes.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startAbout();
                }
            });
            mInterstitialAd.show();
        } else {
            startAbout();
        }
    }

    private void startAbout() {

        startActivity(new Intent(ListActivity.this, AboutActivity.class));

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Any item other than itemList opens the starred list. Returning true lets the bar mark
        // the tapped item as selected.
        if (item.getItemId() == R.id.itemList) {
            setListFragment();
        } else {
            setStarFragment();
        }
        return true;
    }


    public void setListFragment() {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fr, itemListFragment);
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, but then the change is not kept if the activity is later restored from that
        // state.
        transaction.commitAllowingStateLoss();

        RootApplicaion.sendMetrica("ListActivity:List");
    }

    private void setStarFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fr, starListFragment);
        transaction.commitAllowingStateLoss();

        RootApplicaion.sendMetrica("ListActivity:Star");
    }

    /**
     * Called by ItemListAdapter after it stores the tapped index. AddonActivity opens after the
     * interstitial closes if one is loaded, or straight away otherwise.
     */
    public void startAds() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity();
                }
            });
            mInterstitialAd.show();
        } else {
            startActivity();
        }
    }

    /**
     * Overloads the platform's startActivity by name; this no-argument form opens AddonActivity.
     */
    private void startActivity() {
        startActivity(new Intent(this, AddonActivity.class));
    }


    private void checkAdConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.ASD_PUB_ID)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Unlike the splash screen, the status is ignored here and the form is always
                // shown, so the user can change a choice made earlier.
                showConsentForm();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // On failure only a toast appears, and the stored personalization flag is left as
                // it was.
                Toast.makeText(ListActivity.this, errorDescription, Toast.LENGTH_LONG).show();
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
                            RootApplicaion.setNonPersonalize(ListActivity.this, true);
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // UNKNOWN is treated like PERSONALIZED, so closing the form without a
                        // clear choice keeps personalized ads. Any other status sets the flag to
                        // true.
                        if (consentStatus == ConsentStatus.PERSONALIZED || consentStatus == ConsentStatus.UNKNOWN) {
                            RootApplicaion.setNonPersonalize(ListActivity.this, false);
                        } else {
                            RootApplicaion.setNonPersonalize(ListActivity.this, true);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form that fails to load or show falls back to non-personalized ads.
                        RootApplicaion.setNonPersonalize(ListActivity.this, true);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        form.load();
    }
}

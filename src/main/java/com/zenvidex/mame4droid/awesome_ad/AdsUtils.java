/*
 * Wraps one shared interstitial loader, fed two providers whose unit ids come from string
 * resources, behind a lazily created singleton. Callers run init before loadAd or showAd, and
 * check isValidToShow before showing; each counted show sets the timestamp that the next check
 * reads.
 */
package com.zenvidex.mame4droid.awesome_ad;

import android.content.Context;

import app.ads.google.InterstitialAdLoader;
import app.ads.ironsource.IronSourceInterstitialAdapter;
import app.ads.mediation.sdk.core.providers.InterstitialAdProvider;
import app.ads.mediation.sdk.core.loaders.InterstitialLoaderManager;

import com.zenvidex.mame4droid.R;
import com.zenvidex.mame4droid.utils.IntersAdListener;

public class AdsUtils {
    private static AdsUtils INSTANCE;
    private static final InterstitialLoaderManager interstitialLoader = new InterstitialLoaderManager();
    private IntersAdListener intersAdListener;
    /**
     * Epoch milliseconds of the last counted show; it starts at zero, so the first time check
     * passes.
     */
    private static long previousTimeShowAd;

    public AdsUtils() {
    }

    public static AdsUtils getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AdsUtils();

        return INSTANCE;
    }

    public void init(Context context) {
        interstitialLoader.setAdProviders(new InterstitialAdProvider[]{
                new InterstitialAdLoader(context.getString(R.string.admob_interstitial)),
                new IronSourceInterstitialAdapter(context.getString(R.string.ironsource_inters)),
        });
    }

    public Boolean isAdLoaded() {
        return interstitialLoader.isLoaded();
    }

    // An ad may be shown at most once per minute
    public Boolean isValidToShow() {
        // Both conditions must hold; for example, after a show at t=5000 ms this stays false until
        // t=65000 ms, and after that only while an ad is loaded.
        return (System.currentTimeMillis() - previousTimeShowAd >= 60 * 1000) && interstitialLoader.isLoaded();
    }

    public void loadAd(Context context) {
        interstitialLoader.loadAd(context);
    }

    public void showAd(Context context, Boolean isReload, IntersAdListener intersAdListener) {
        // A close and a failure both start a new load before notifying the caller, so no separate
        // loadAd call is needed; both lambdas read the listener field when they fire.
        interstitialLoader.setOnAdClosed(() -> {
            interstitialLoader.loadAd(context);
            this.intersAdListener.onClose();
        });
        interstitialLoader.setOnAdFailed(() -> {
            interstitialLoader.loadAd(context);
            this.intersAdListener.onClose();
        });
        this.intersAdListener = intersAdListener;
        interstitialLoader.showAd(context);
        // Passing true shows the ad without moving the timestamp, so the one-minute wait is not
        // restarted.
        if (!isReload)
            updateTimeShowAd();
    }

    public void updateTimeShowAd() {
        previousTimeShowAd = System.currentTimeMillis();
    }
}

/*
 * Singleton wrapper for rewarded ads: one static loader manager with two providers whose unit ids
 * come from string resources. init must run before loadAd or showAd. showAd sends a reward to
 * onEarn and sends both a close and a failure to onClose, then starts the next load.
 */
package com.zenvidex.mame4droid.awesome_ad;

import android.content.Context;

import app.ads.google.RewardedAdLoader;
import app.ads.ironsource.IronSourceRewardedAdapter;
import app.ads.mediation.sdk.core.providers.RewardedAdProvider;
import app.ads.mediation.sdk.core.loaders.RewardedLoaderManager;

import com.zenvidex.mame4droid.R;
import com.zenvidex.mame4droid.utils.RewardedAdListener;

public class RewardedUtils {
    private static RewardedUtils INSTANCE;
    /**
     * Static, so every instance shares this loader and its callbacks, and each showAd call
     * replaces the callbacks registered before it.
     */
    private static final RewardedLoaderManager rewardedAdLoader = new RewardedLoaderManager();
    private RewardedAdListener rewardedAdListener;

    public RewardedUtils() {
    }

    public static RewardedUtils getInstance() {
        if (INSTANCE == null)
            INSTANCE = new RewardedUtils();

        return INSTANCE;
    }

    public void init(Context context) {
        rewardedAdLoader.setAdProviders( new RewardedAdProvider[]{
                new RewardedAdLoader(context.getString(R.string.admob_rewarded)),
                new IronSourceRewardedAdapter(context.getString(R.string.ironsource_rewarded)),
        });
    }

    public Boolean isAdLoaded() {
        return rewardedAdLoader.isLoaded();
    }

    public void loadAd(Context context) {
        rewardedAdLoader.loadAd(context);
    }

    public void showAd(Context context, RewardedAdListener rewardedAdListener) {
        // These callbacks read rewardedAdListener when they fire, so setting it after registering
        // still takes effect. A failed show reports onClose just like a normal close.
        rewardedAdLoader.setOnUserEarnedReward(() -> this.rewardedAdListener.onEarn());
        rewardedAdLoader.setOnAdClosed(() -> this.rewardedAdListener.onClose());
        rewardedAdLoader.setOnAdFailed(() -> this.rewardedAdListener.onClose());
        this.rewardedAdListener = rewardedAdListener;
        rewardedAdLoader.showAd(context);
        // The next load is requested right after the show call, not from the close or failure
        // callbacks as in the interstitial wrapper.
        rewardedAdLoader.loadAd(context);
    }
}

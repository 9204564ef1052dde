/*
 * Loads a rewarded ad and shows it with two callbacks. RewardedFullScreenCallback reports
 * dismissal and show failures, and RewardEarnedListener reports the reward. A failed load or
 * destroy clears the stored ad; showing does not, so the same ad object stays stored afterwards.
 */
package app.ads.google;

import android.app.Activity;
import android.content.Context;

import app.ads.core.BaseRewardedAd;
import app.ads.core.listener.AdLoadListener;
import app.ads.core.listener.RewardedShowListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Objects;

public final class RewardedAdLoader extends BaseRewardedAd<RewardedAd> {
    public RewardedAdLoader(String id) {
        super(id);
        Objects.requireNonNull(id);
    }

    @Override
    public void load(final Context context,  final AdLoadListener listener) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(listener);
        String adUnitId = getId();
        RewardedAd.load(context, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override 
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Objects.requireNonNull(loadAdError);
                StringBuilder message = new StringBuilder("Domain=");
                message.append(loadAdError.getDomain());
                message.append(". Code=");
                message.append(loadAdError.getCode());
                message.append(". Message=");
                message.append(loadAdError.getMessage());
                listener.onAdFailedToLoad(new Exception(message.toString()));
                // The listener is notified before the ad is cleared, so during onAdFailedToLoad
                // any previously loaded ad is still stored.
                RewardedAdLoader.this.setAd(null);
            }

            @Override 
            public void onAdLoaded( RewardedAd rewardedAd) {
                Objects.requireNonNull(rewardedAd);
                // The ad is stored before the caller is notified, so the caller may show it from
                // onAdLoaded.
                RewardedAdLoader.this.setAd(rewardedAd);
                listener.onAdLoaded();
            }
        });
    }

    @Override
    public void destroy() {
        // Only drops the reference; nothing here calls into the RewardedAd itself.
        setAd(null);
    }

    @Override
    public void show(Context context, RewardedShowListener listener) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(listener);
        RewardedAd ad = getAd();
        if (ad != null) {
            ad.setFullScreenContentCallback(new RewardedFullScreenCallback(listener));
        }
        RewardedAd shownAd = getAd();
        if (shownAd != null) {
            // The context must be an Activity, or the cast throws ClassCastException. With no
            // loaded ad, nothing happens and no listener method fires.
            shownAd.show((Activity) context, new RewardEarnedListener(listener));
        }
    }
}

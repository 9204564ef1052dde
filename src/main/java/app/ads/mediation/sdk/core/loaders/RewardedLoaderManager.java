/*
 * Shows the first loaded rewarded ad and turns its events into callbacks, adding a reward callback
 * to the shared close and failure ones.
 */
package app.ads.mediation.sdk.core.loaders;

import android.content.Context;

import app.ads.core.listener.RewardedShowListener;
import app.ads.mediation.sdk.core.providers.RewardedAdProvider;

public final class RewardedLoaderManager extends AdLoaderManager<RewardedAdProvider> {
    private Runnable onUserEarnedReward;

    public void setOnUserEarnedReward(Runnable onUserEarnedReward) {
        this.onUserEarnedReward = onUserEarnedReward;
    }

    @Override
    public void showAd(Context context) {
        RewardedAdProvider provider = loadedProvider();
        if (provider == null) {
            onAdFailed.run();
            return;
        }
        // Reward and close come as separate events, so onUserEarnedReward, onAdClosed and
        // onAdFailed must all be set before showAd; the reward callback does not wait for the
        // close.
        provider.show(context, new RewardedShowListener() {
            @Override
            public void onRewardEarned() {
                onUserEarnedReward.run();
            }

            @Override
            public void onAdClosed() {
                onAdClosed.run();
            }

            @Override
            public void onAdFailedToShow(Exception exception) {
                onAdFailed.run();
            }
        });
    }
}

/*
 * Signals the app's RewardedShowListener when the user earns a reward; the RewardItem's type and
 * amount are not passed on.
 */
package app.ads.google;

import app.ads.core.listener.RewardedShowListener;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

final class RewardEarnedListener implements OnUserEarnedRewardListener {
    final RewardedShowListener listener;

    RewardEarnedListener( RewardedShowListener listener) {
        this.listener = listener;
    }

    public final void onUserEarnedReward( RewardItem rewardItem) {
        this.listener.onRewardEarned();
    }
}

/*
 * Events from showing a rewarded ad: reward earned, closed, or failed with a cause.
 */
package app.ads.core.listener;

public interface RewardedShowListener {
    void onRewardEarned();

    void onAdClosed();

    void onAdFailedToShow(Exception exception);
}

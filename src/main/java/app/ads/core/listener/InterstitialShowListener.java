/*
 * Events from showing an interstitial: shown, closed, or failed with a cause.
 */
package app.ads.core.listener;

public interface InterstitialShowListener {
    void onAdShown();

    void onAdClosed();

    void onAdFailedToShow(Exception exception);
}

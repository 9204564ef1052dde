/*
 * Result of one load attempt: success, or failure with its cause.
 */
package app.ads.core.listener;

public interface AdLoadListener {
    void onAdLoaded();

    void onAdFailedToLoad(Exception exception);
}

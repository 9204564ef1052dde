/*
 * Turns the full-screen events of a rewarded ad into RewardedShowListener calls. Dismissal becomes
 * onAdClosed, and a failed show becomes onAdFailedToShow with an Exception. The moment the ad
 * appears is not reported.
 */
package app.ads.google;

import app.ads.core.listener.RewardedShowListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Objects;

public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    final RewardedShowListener listener;

    RewardedFullScreenCallback( RewardedShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called after the user closes the ad.
        this.listener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent( AdError adError) {
        Objects.requireNonNull(adError);
        RewardedShowListener listener = this.listener;
        // The message has the form "Domain=<domain>. Code=<code>. Message=<message>".
        StringBuilder message = new StringBuilder("Domain=");
        message.append(adError.getDomain());
        message.append(". Code=");
        message.append(adError.getCode());
        message.append(". Message=");
        message.append(adError.getMessage());
        listener.onAdFailedToShow(new Exception(message.toString()));
    }
}

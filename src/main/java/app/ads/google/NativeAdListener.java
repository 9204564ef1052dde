/*
 * Reports native ad load failures to the app's AdLoadListener as an Exception with the message
 * "Domain=<domain>. Code=<code>. Message=<message>". Successful loads are not handled here but by
 * NativeAdAdapter's OnNativeAdLoadedListener.
 */
package app.ads.google;

import app.ads.core.listener.AdLoadListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

public final class NativeAdListener extends AdListener {
    /**
     * The caller's listener, supplied by NativeAdAdapter.load for a single load.
     */
    final AdLoadListener listener;

    NativeAdListener( AdLoadListener listener) {
        this.listener = listener;
    }

    public void onAdFailedToLoad( LoadAdError loadAdError) {
        Objects.requireNonNull(loadAdError);
        AdLoadListener listener = this.listener;
        StringBuilder message = new StringBuilder("Domain=");
        message.append(loadAdError.getDomain());
        message.append(". Code=");
        message.append(loadAdError.getCode());
        message.append(". Message=");
        message.append(loadAdError.getMessage());
        listener.onAdFailedToLoad(new Exception(message.toString()));
    }
}

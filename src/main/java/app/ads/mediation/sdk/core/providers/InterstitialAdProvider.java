/*
 * A loadable ad that can also be shown, reporting to an InterstitialShowListener.
 */
package app.ads.mediation.sdk.core.providers;

import android.content.Context;

import app.ads.core.listener.InterstitialShowListener;

public interface InterstitialAdProvider extends AdProvider {
    void show(Context context, InterstitialShowListener listener);
}

/*
 * A loadable ad that can be shown, reporting reward and close events.
 */
package app.ads.mediation.sdk.core.providers;

import android.content.Context;

import app.ads.core.listener.RewardedShowListener;

public interface RewardedAdProvider extends AdProvider {
    void show(Context context, RewardedShowListener listener);
}

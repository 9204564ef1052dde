/*
 * What mediation needs from any ad: a load reported to a listener, and a readiness check.
 */
package app.ads.mediation.sdk.core.providers;

import android.content.Context;

import app.ads.core.listener.AdLoadListener;

public interface AdProvider {
    void load(Context context, AdLoadListener listener);

    boolean isLoaded();
}

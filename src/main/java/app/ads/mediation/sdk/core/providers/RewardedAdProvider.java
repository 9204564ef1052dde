package app.ads.mediation.sdk.core.providers;

import android.content.Context;

import app.ads.core.listener.AdLoadListener;
import app.ads.core.listener.RewardedShowListener;

public interface RewardedAdProvider {
    void load(Context context, AdLoadListener listener);

    boolean isLoaded();

    void show(Context context, RewardedShowListener listener);
}

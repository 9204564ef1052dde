/*
 * Subclasses supply the container and bind the loaded ad's assets to the views handed in.
 */
package app.ads.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Native ad drawn into caller-supplied views: getContainer first, then the set*View calls, then
 * registerAd.
 */
public abstract class BaseNativeAd<T> extends BaseAd<T> {
    public BaseNativeAd(String id) {
        super(id);
    }

    public abstract ViewGroup getContainer(Context context);

    public abstract void setHeadlineView(TextView view);

    public abstract void setBodyView(TextView view);

    public abstract void setCallToActionView(Button view);

    public abstract void setIconView(ImageView view);

    public abstract void setMediaView(View view);

    /**
     * Called last, once every view is set and added to the container, as
     * NativeLoaderManager.getAdView does.
     */
    public abstract void registerAd();
}

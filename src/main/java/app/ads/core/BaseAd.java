/*
 * Base for every ad format: it keeps the ad unit id fixed and holds the loaded ad, whatever its
 * type T, and counts any non-null ad as loaded.
 */
package app.ads.core;

import android.content.Context;

import app.ads.core.listener.AdLoadListener;

/**
 * One ad unit id and the ad loaded for it, shared by every format. The ad stays unset until a
 * subclass stores it after a successful load.
 */
public abstract class BaseAd<T> {
    private final String id;
    private T ad;

    public BaseAd(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public final T getAd() {
        return ad;
    }

    protected final void setAd(T ad) {
        this.ad = ad;
    }

    /**
     * setAd(null) makes it report unloaded again.
     */
    public boolean isLoaded() {
        return ad != null;
    }

    public abstract void load(Context context, AdLoadListener listener);

    public void destroy() {
    }
}

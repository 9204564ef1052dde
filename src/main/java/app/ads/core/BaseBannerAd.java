/*
 * Marks the banner format; it adds nothing to BaseAd, so subclasses supply load.
 */
package app.ads.core;

/**
 * Banner ad; the stored ad is the banner's view.
 */
public abstract class BaseBannerAd<T> extends BaseAd<T> {
    public BaseBannerAd(String id) {
        super(id);
    }
}

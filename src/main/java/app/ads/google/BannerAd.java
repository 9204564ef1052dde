/*
 * Loads an anchored adaptive banner sized to the screen width. A new BannerAdListener is created
 * for each load and hands the resulting view back: it stores the view on this ad through updateAd,
 * then notifies the caller's AdLoadListener. The view is stored only after a successful load, and
 * a failed load stores null.
 */
package app.ads.google;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import app.ads.core.BaseBannerAd;
import app.ads.core.listener.AdLoadListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

public final class BannerAd extends BaseBannerAd<View> {
    public BannerAd(String id) {
        super(id);
        Objects.requireNonNull(id);
    }

    // Lets the banner's listener store the loaded view on this ad.
    public static final void updateAd(BannerAd bannerAd, View view) {
        bannerAd.setAd(view);
    }

    @Override
    public void load(Context context, AdLoadListener listener) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(listener);
        AdView adView = new AdView(context);
        adView.setAdUnitId(getId());
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is converted from pixels to density-independent units and truncated. For
        // example, 1080 px at density 2.75 gives 392.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (displayMetrics.widthPixels / displayMetrics.density)));
        adView.setAdListener(new BannerAdListener(adView, this, context, listener));
        adView.loadAd(new AdRequest.Builder().build());
    }
}

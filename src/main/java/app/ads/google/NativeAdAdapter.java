package app.ads.google;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.core.BaseNativeAd;
import app.ads.core.listener.AdLoadListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Native ad drawn into a NativeAdView that getContainer creates on first use. The view setters
 * register with that container only once it exists, so getContainer must run first.
 */
public final class NativeAdAdapter extends BaseNativeAd<NativeAd> {
    /**
     * Null until getContainer runs, then reused on later calls.
     */
    private NativeAdView adView;

    public NativeAdAdapter( String id) {
        super(id);
        Intrinsics.checkNotNullParameter(id, "id");
    }

    public static final void updateNativeAd(NativeAdAdapter adapter, NativeAd nativeAd) {
        adapter.setAd(nativeAd);
    }

    @Override
    public void load(Context context, final AdLoadListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        AdLoader build = new AdLoader.Builder(context, getId())
            .withNativeAdOptions(new NativeAdOptions.Builder().build())
            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override 
                public final void onNativeAdLoaded(NativeAd nativeAd) {
                    // Stores the ad before notifying, so the listener can read it at once.
                    NativeAdAdapter.updateNativeAd(NativeAdAdapter.this, nativeAd);
                    listener.onAdLoaded();
                }
            })
            .withAdListener(new NativeAdListener(listener)).build();
        AdRequest build2 = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(build2, "AdRequest.Builder().build()");
        build.loadAd(build2);
    }

    @Override
    public void destroy() {
        // Destroys the SDK ad before dropping it. Calling this again finds null and does nothing.
        NativeAd ad = getAd();
        if (ad != null) {
            ad.destroy();
        }
        setAd(null);
    }

    @Override
    public void registerAd() {
        // Does nothing without a container. With one, a loaded ad is required, or checkNotNull
        // throws NullPointerException.
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            NativeAd ad = getAd();
            Intrinsics.checkNotNull(ad);
            nativeAdView.setNativeAd(ad);
        }
    }

    @Override
    public void setBodyView( TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "view");
        // Requires a loaded ad. The text is set even without a container, but the view is
        // registered only when one exists.
        NativeAd ad = getAd();
        Intrinsics.checkNotNull(ad);
        textView.setText(ad.getBody());
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            nativeAdView.setBodyView(textView);
        }
    }

    @Override
    public void setCallToActionView( Button button) {
        Intrinsics.checkNotNullParameter(button, "view");
        // Same rule as the body view: a loaded ad is required, and the button is registered only
        // with a container.
        NativeAd ad = getAd();
        Intrinsics.checkNotNull(ad);
        button.setText(ad.getCallToAction());
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            nativeAdView.setCallToActionView(button);
        }
    }

    @Override
    public void setHeadlineView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "view");
        NativeAd ad = getAd();
        Intrinsics.checkNotNull(ad);
        textView.setText(ad.getHeadline());
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            nativeAdView.setHeadlineView(textView);
        }
    }

    @Override
    public void setIconView(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "view");
        // The icon is optional. If there is no ad or no icon, the image view is left as it was;
        // it is registered with a container all the same.
        NativeAd ad = getAd();
        if (ad != null) {
            NativeAd.Image icon = ad.getIcon();
            if (icon != null) {
                imageView.setImageDrawable(icon.getDrawable());
            }
        }
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            nativeAdView.setIconView(imageView);
        }
    }

    @Override 
    public void setMediaView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The view must be a ViewGroup. The MediaView fills it, since -1 is MATCH_PARENT in both
        // directions.
        MediaView mediaView = new MediaView(view.getContext());
        ((ViewGroup) view).addView(mediaView, -1, -1);
        NativeAd ad = getAd();
        Intrinsics.checkNotNull(ad);
        MediaContent mediaContent = ad.getMediaContent();
        // Media content may be null. In that case only the scale type is applied.
        if (mediaContent != null) {
            mediaView.setMediaContent(mediaContent);
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            nativeAdView.setMediaView(mediaView);
        }
    }

     @Override 
    public ViewGroup getContainer( Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView == null) {
            NativeAdView nativeAdView2 = new NativeAdView(context);
            // Width MATCH_PARENT (-1), height WRAP_CONTENT (-2).
            nativeAdView2.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            this.adView = nativeAdView2;
            nativeAdView = nativeAdView2;
        }
        return nativeAdView;
    }
}

/*
 * Loads a native ad and binds its assets to app-supplied views inside a NativeAdView container.
 * The expected order is: load, get the container with getContainer, pass views to the set*View
 * methods, then call registerAd. Views passed before getContainer are filled with ad content but
 * not registered with any container, and registerAd does nothing in that case. destroy releases
 * the SDK ad, while the container stays cached for reuse.
 */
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

import java.util.Objects;

public final class NativeAdAdapter extends BaseNativeAd<NativeAd> {
    /**
     * Created lazily by getContainer and kept for the life of this object; it is null until then.
     */
    private NativeAdView adView;

    public NativeAdAdapter( String id) {
        super(id);
        Objects.requireNonNull(id);
    }

    public static final void updateNativeAd(NativeAdAdapter adapter, NativeAd nativeAd) {
        adapter.setAd(nativeAd);
    }

    @Override
    public void load(Context context, final AdLoadListener listener) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(listener);
        // Successful loads arrive through the OnNativeAdLoadedListener, and failures through
        // NativeAdListener.
        AdLoader build = new AdLoader.Builder(context, getId())
            .withNativeAdOptions(new NativeAdOptions.Builder().build())
            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override 
                public final void onNativeAdLoaded(NativeAd nativeAd) {
                    // The ad is stored before the listener is notified, so the listener can start
                    // binding views right away.
                    NativeAdAdapter.updateNativeAd(NativeAdAdapter.this, nativeAd);
                    listener.onAdLoaded();
                }
            })
            .withAdListener(new NativeAdListener(listener)).build();
        build.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void destroy() {
        NativeAd ad = getAd();
        if (ad != null) {
            // Frees the SDK's resources for this ad before the reference is dropped.
            ad.destroy();
        }
        setAd(null);
    }

    @Override
    public void registerAd() {
        // Does nothing without a container. With one, a loaded ad is required, or requireNonNull
        // throws NullPointerException.
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            NativeAd ad = getAd();
            Objects.requireNonNull(ad);
            nativeAdView.setNativeAd(ad);
        }
    }

    @Override
    public void setBodyView( TextView textView) {
        Objects.requireNonNull(textView);
        NativeAd ad = getAd();
        // The body, call-to-action and headline setters all need a loaded ad; without one,
        // requireNonNull throws NullPointerException.
        Objects.requireNonNull(ad);
        textView.setText(ad.getBody());
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            nativeAdView.setBodyView(textView);
        }
    }

    @Override
    public void setCallToActionView( Button button) {
        Objects.requireNonNull(button);
        NativeAd ad = getAd();
        Objects.requireNonNull(ad);
        button.setText(ad.getCallToAction());
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            nativeAdView.setCallToActionView(button);
        }
    }

    @Override
    public void setHeadlineView(TextView textView) {
        Objects.requireNonNull(textView);
        NativeAd ad = getAd();
        Objects.requireNonNull(ad);
        textView.setText(ad.getHeadline());
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            nativeAdView.setHeadlineView(textView);
        }
    }

    @Override
    public void setIconView(ImageView imageView) {
        Objects.requireNonNull(imageView);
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
        // Each call adds a new MediaView to the given group, so calling this twice on the same
        // group stacks two of them.
        Objects.requireNonNull(view);
        // The view must be a ViewGroup, which the MediaView fills.
        MediaView mediaView = new MediaView(view.getContext());
        ((ViewGroup) view).addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The MediaView is added before the ad check, so a call without a loaded ad still leaves
        // an empty MediaView in the group before the exception is thrown.
        NativeAd ad = getAd();
        Objects.requireNonNull(ad);
        MediaContent mediaContent = ad.getMediaContent();
        // Media content may be absent; in that case the MediaView is still registered, just left
        // empty.
        if (mediaContent != null) {
            mediaView.setMediaContent(mediaContent);
        }
        // CENTER_CROP fills the view and crops image media whose aspect ratio doesn't match it.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        NativeAdView nativeAdView = this.adView;
        if (nativeAdView != null) {
            nativeAdView.setMediaView(mediaView);
        }
    }

    @Override
    public ViewGroup getContainer(Context context) {
        Objects.requireNonNull(context);
        // The first call fixes the container's context; later calls return the same view whatever
        // context they pass.
        if (adView == null) {
            adView = new NativeAdView(context);
            // Full width, with the height sized to whatever content the caller adds.
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return adView;
    }
}

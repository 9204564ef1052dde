/*
 * Robolectric tests for loading ads across providers. InterstitialLoaderManager and
 * RewardedLoaderManager get ordered provider arrays. They are expected to move past a provider
 * whose empty id fails, show the first loaded one, and call their close or fail callbacks. Single
 * loaders, banners and the native manager are also loaded directly. Every outcome is appended to
 * the shared events list as text, so one ordered assertion checks the whole sequence.
 */
package app.ads.mediation.sdk.core.loaders;

import static org.junit.Assert.*;

import android.app.Activity;

import app.ads.core.listener.AdLoadListener;
import app.ads.google.BannerAd;
import app.ads.google.InterstitialAdLoader;
import app.ads.google.NativeAdAdapter;
import app.ads.google.RewardedAdLoader;
import app.ads.ironsource.IronSourceBannerAdapter;
import app.ads.ironsource.IronSourceInterstitialAdapter;
import app.ads.ironsource.IronSourceRewardedAdapter;
import app.ads.mediation.sdk.core.providers.InterstitialAdProvider;
import app.ads.mediation.sdk.core.providers.RewardedAdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * Message expected from the Google-named banner and rewarded loaders when their ad unit id is
     * empty; the interstitial case below expects only the part after the domain.
     */
    private static final String GMA = "Domain=com.google.android.gms.ads. Code=1. Message=Ad unit id is empty";
    /**
     * An Activity created and resumed by setup(), passed to every load and show call.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /**
     * Logs the named loader's result as "name loaded" or as the name plus the exception message,
     * so failures are compared by their message text.
     */
    private AdLoadListener record(String name) {
        return new AdLoadListener() {
            @Override public void onAdLoaded() { events.add(name + " loaded"); }
            @Override public void onAdFailedToLoad(Exception e) { events.add(name + " " + e.getMessage()); }
        };
    }

    @Test
    public void whenAdMobFailsIronSourceIsLoadedAndShown() {
        IronSourceInterstitialAdapter ironInters = new IronSourceInterstitialAdapter("is");
        InterstitialLoaderManager inters = new InterstitialLoaderManager();
        inters.setAdProviders(new InterstitialAdProvider[]{new InterstitialAdLoader(""), ironInters});
        inters.setOnAdClosed(() -> events.add("inters closed"));
        // The first provider has an empty id and fails, so the manager is expected to load the
        // second adapter, whose getAd then returns its id.
        inters.loadAd(activity);
        assertEquals("is", ironInters.getAd());
        inters.showAd(activity);

        IronSourceRewardedAdapter ironRewarded = new IronSourceRewardedAdapter("isr");
        RewardedLoaderManager rewarded = new RewardedLoaderManager();
        rewarded.setAdProviders(new RewardedAdProvider[]{new RewardedAdLoader(""), ironRewarded});
        rewarded.setOnAdClosed(() -> events.add("rewarded closed"));
        rewarded.loadAd(activity);
        assertTrue(ironRewarded.isLoaded());
        rewarded.showAd(activity);
        // No fail callback is set in this test, so events holds only the two close callbacks, in
        // the order the ads were shown.
        assertEquals(List.of("inters closed", "rewarded closed"), events);
    }

    @Test
    public void providersAreTriedInOrderTheFirstLoadedIsShownAndNoneLoadedFails() {
        InterstitialAdLoader failing = new InterstitialAdLoader(""), second = new InterstitialAdLoader("b"), third = new InterstitialAdLoader("c");
        InterstitialLoaderManager manager = new InterstitialLoaderManager();
        manager.setAdProviders(new InterstitialAdProvider[]{failing, second, third});
        manager.setOnAdClosed(() -> events.add("closed"));
        manager.setOnAdFailed(() -> events.add("failed"));
        // Loading stops at the first success: second gets an ad and third is left untouched.
        manager.loadAd(activity);
        assertNotNull(second.getAd());
        assertNull(third.getAd());
        // Loads third outside the manager, so the next show after second is expected to find third
        // already loaded.
        third.load(activity, record("third"));
        manager.showAd(activity);
        // Showing consumes the shown ad, so second.getAd() is null afterwards.
        assertNull(second.getAd());
        assertNotNull(third.getAd());
        manager.showAd(activity);
        assertFalse(manager.isLoaded());
        // With no provider loaded, showAd calls the fail callback instead of closing.
        manager.showAd(activity);
        assertEquals(List.of("third loaded", "closed", "closed", "failed"), events);
    }

    @Test
    public void bannersKeepTheirViewAfterALoadAndLoadersReportFailuresInTheirFormats() {
        // With a non-empty id, a banner loads and keeps a view built on the activity passed to
        // load.
        BannerAd banner = new BannerAd("b");
        banner.load(activity, record("banner"));
        IronSourceBannerAdapter ironBanner = new IronSourceBannerAdapter("b");
        ironBanner.load(activity, record("iron banner"));
        assertSame(activity, banner.getAd().getContext());
        assertSame(activity, ironBanner.getAd().getContext());

        // Empty ids make every loader fail. Each format reports its own message text, and the
        // native manager only signals its fail callback.
        new BannerAd("").load(activity, record("banner"));
        new IronSourceBannerAdapter("").load(activity, record("iron banner"));
        new InterstitialAdLoader("").load(activity, record("inters"));
        new RewardedAdLoader("").load(activity, record("rewarded"));
        NativeLoaderManager nativeAd = new NativeLoaderManager(new NativeAdAdapter(""));
        nativeAd.setOnAdLoaded(() -> events.add("native loaded"));
        nativeAd.setOnAdFailed(() -> events.add("native failed"));
        nativeAd.loadAd(activity);
        assertEquals(List.of("banner loaded", "iron banner loaded", "banner " + GMA,
                "iron banner Provider=IronSource. Code=1. Message=Empty id",
                "inters Code=1. Message=Ad unit id is empty", "rewarded " + GMA, "native failed"), events);
    }
}

/*
 * Checks the interstitial and rewarded ad singletons against Robolectric's clock and looper:
 * loading, showing, the close and earn callbacks, and the one-minute gap between interstitials.
 * Each test calls init before use. The tests show that init drops any loaded ad, so a show right
 * after init is the failed-show case.
 */
package com.zenvidex.mame4droid.awesome_ad;

import static org.junit.Assert.*;

import android.app.Activity;

import com.zenvidex.mame4droid.utils.RewardedAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** AdsUtils is instrumented so that its clock is Robolectric's; the config gives these tests a sandbox (and singletons) of their own. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenvidex.mame4droid.awesome_ad")
public class AdUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final AdsUtils ads = AdsUtils.getInstance();
    private final RewardedUtils rewarded = RewardedUtils.getInstance();

    @Test
    public void interstitialLoadsShowsClosesAndLoadsTheNextAlsoAfterAFailedShow() {
        ads.init(activity);
        assertFalse(ads.isAdLoaded());
        ads.loadAd(activity);
        assertTrue(ads.isAdLoaded());
        // Closing reports isAdLoaded as true, so the next ad is already loaded when the close
        // callback runs.
        ads.showAd(activity, true, () -> events.add("close " + ads.isAdLoaded()));
        ads.init(activity);
        // No ad is loaded after init, so this show fails. The callback still runs, and a new ad is
        // ready by then.
        ads.showAd(activity, true, () -> events.add("close " + ads.isAdLoaded()));
        assertEquals(List.of("close true", "close true"), events);
    }

    @Test
    public void oneInterstitialAMinuteAndAReloadShowKeepsTheTime() {
        ads.init(activity);
        ads.loadAd(activity);
        // Showing with false starts the one-minute gap.
        ads.showAd(activity, false, () -> { });
        assertFalse(ads.isValidToShow());
        // 59 s after the show it is still too early; one more second reaches 60 s and showing is
        // allowed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        assertFalse(ads.isValidToShow());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(ads.isValidToShow());
        // A show with true leaves the gap's start unchanged, so showing stays valid; the next show
        // with false restarts the gap.
        ads.showAd(activity, true, () -> { });
        assertTrue(ads.isValidToShow());
        ads.showAd(activity, false, () -> { });
        assertFalse(ads.isValidToShow());
    }

    @Test
    public void rewardedEarnsThenClosesAndAFailedShowCloses() {
        RewardedAdListener listener = new RewardedAdListener() {
            @Override public void onEarn() { events.add("earn"); }
            @Override public void onClose() { events.add("close"); }
        };
        rewarded.init(activity);
        rewarded.loadAd(activity);
        assertTrue(rewarded.isAdLoaded());
        // A loaded ad earns its reward before closing. After init drops it, the failed show only
        // closes, hence the single extra close.
        rewarded.showAd(activity, listener);
        rewarded.init(activity);
        rewarded.showAd(activity, listener);
        assertEquals(List.of("earn", "close", "close"), events);
    }
}

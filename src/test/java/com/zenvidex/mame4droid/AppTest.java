/*
 * Robolectric tests of the app's screens and helpers. They cover launching through StartApp to the
 * download list with its interstitial and ad row, and the rate-us row's dialog and stored flag.
 * They also cover Utils.goStore falling back to the web page, and autoDispose tied to an
 * activity's lifecycle. Finally they cover Utils.restartApp's relaunch and exit, and the storage
 * permission check. Dialogs and started activities are read from Robolectric shadows after idling
 * the main looper.
 */
package com.zenvidex.mame4droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvidex.mame4droid.awesome_ad.AdsUtils;
import com.zenvidex.mame4droid.utils.DefaultSharePreferences;
import com.zenvidex.mame4droid.utils.Utils;
import com.zenvidex.mame4droid.views.category.DownloadActivity;
import com.zenvidex.mame4droid.views.splash.SplashActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Instrumenting the launcher gives this test a sandbox of its own, so this is the app's first launch. */
    @Test
    @Config(instrumentedPackages = "com.zenvidex.mame4droid.views.splash")
    public void firstLaunchShowsTheInterstitialThenListsTheBundledGamesWithTheAdSlotFifthAndBackCloses() throws Exception {
        // The launcher flow is expected to end on DownloadActivity.
        Activity screen = StartApp.openLauncherScreen();
        assertTrue(screen instanceof DownloadActivity);
        // Shown within the minute, and the next one loaded on close.
        assertTrue(AdsUtils.getInstance().isAdLoaded());
        assertFalse(AdsUtils.getInstance().isValidToShow());
        // Each row is title plus button label. The ad row is at index 4, the fifth. The third game
        // offers rate us while the rate flag is unset.
        assertEquals(Arrays.asList("Puzzle Drop: download", "Star Fighter: download", "Street Racer: rate us",
                "Metal Knight: download", "[ad slot]", "Ninja Run: download", "Soccer Cup: download"), StartApp.rows(screen));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child; clicking it is expected to
        // finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateUsRowAsksToRateAndThenShowsTheArrow() throws Exception {
        Activity screen = StartApp.openLauncherScreen();
        RecyclerView list = screen.findViewById(R.id.recycler_view_download);
        StartApp.rows(screen);
        // Position 2 is the rate-us row, bound by the rows call just before.
        View rateUs = list.getChildAt(2).findViewById(R.id.text_rate_us);

        rateUs.performClick();
        // Declining leaves KEY_RATE_US false and starts nothing.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(new DefaultSharePreferences(app).get(DefaultSharePreferences.KEY_RATE_US, false));
        assertNull(shadowOf(app).getNextStartedActivity());

        rateUs.performClick();
        // Accepting sets the flag and opens the store page of the app's own package.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new DefaultSharePreferences(app).get(DefaultSharePreferences.KEY_RATE_US, false));
        assertEquals(Uri.parse("market://details?id=com.mame.emulator.arcade"), shadowOf(app).getNextStartedActivity().getData());
        // The row text only changes once the list rebinds.
        list.getAdapter().notifyDataSetChanged();
        assertEquals("Street Racer: download", StartApp.rows(screen).get(2));
    }

    private static void clickLatestDialog(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goStoreOpensTheMarketLinkElseTheWebPage() {
        Utils.goStore(app, "a.b");
        // By default Robolectric records a started intent without resolving it, so the market link
        // is taken.
        assertEquals("market://details?id=a.b", shadowOf(app).getNextStartedActivity().getDataString());
        // With no market app, starting the market link throws and the web page opens.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=a.b"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the web intent so that, with checkActivities on, only the web
        // page can start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        Utils.goStore(app, "a.b");
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void autoDisposeDisposesAtOnceForADestroyedOwnerElseOnDestroy() {
        ActivityController<SplashActivity> owner = Robolectric.buildActivity(SplashActivity.class).setup();
        Disposable disposable = Disposables.empty();
        // Tied to a live activity, the disposable stays open until destroy.
        Utils.autoDispose(disposable, owner.get());
        assertFalse(disposable.isDisposed());
        owner.destroy();
        assertTrue(disposable.isDisposed());
        Disposable late = Disposables.empty();
        // An owner that is already destroyed disposes the disposable at once.
        DownloadActivity.autoDispose(late, owner.get());
        assertTrue(late.isDisposed());
    }

    @Test
    public void restartAppStartsTheLauncherAndEndsTheProcess() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Drops any start queued while the splash was set up, so the later read is the one
        // restartApp made.
        shadowOf(activity).getNextStartedActivity();
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into an exception carrying the status, so the test keeps running and
        // can read it; checkPermission is emptied so nothing else is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String exit = null;
        try {
            Utils.restartApp(activity);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally so later tests run under the earlier manager.
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkPermissionsAsksForStorageWriteUntilGranted() {
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Without the grant, checkPermissions returns false and requests WRITE_EXTERNAL_STORAGE
        // only.
        assertFalse(screen.checkPermissions());
        List<String> asked = Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(screen.checkPermissions());
    }
}

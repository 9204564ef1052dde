/*
 * Drives DownloadActivity in Robolectric to check its two ad paths. open writes a config with one
 * game per id into preferences, loads it through ConfigRepository, builds the activity and lays
 * its list out. click presses a view and then a button of the latest alert dialog. The rewarded
 * test watches which dialog a download tap opens, with and without a loaded rewarded ad. The
 * native ad tests read the list's ad slot and bind it again.
 */
package com.zenvidex.mame4droid.views.category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zenvidex.mame4droid.R;
import com.zenvidex.mame4droid.awesome_ad.RewardedUtils;
import com.zenvidex.mame4droid.components.recyclerview.GameAdapter;
import com.zenvidex.mame4droid.repository.ConfigRepository;
import com.zenvidex.mame4droid.utils.DefaultSharePreferences;
import com.zenvidex.mame4droid.utils.DownloadUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

/** The download screen's ads: the rewarded gate on a row and the native ad in the list's slot. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void noRewardedAdLeft() {
        // RewardedUtils is a singleton, so an ad loaded in one test is dropped here before the
        // next test runs.
        RewardedUtils.getInstance().init(app);
    }

    /** Opens the screen with a game titled by each id (the ad slot after the fourth, or last) and lays the list out. */
    private RecyclerView open(String... ids) throws Exception {
        // The installation folder setting points into the app's files folder, where the roms
        // folder is made.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_INSTALLATION_DIR", app.getFilesDir().getPath()).commit();
        // DownloadUtils keeps its preferences and Fetch in statics: a new instance renews them for this test.
        new DownloadUtils(app);
        new DefaultSharePreferences(app).put(DefaultSharePreferences.KEY_CONFIG_DATA, "{\"roms\":[" + Arrays.stream(ids).map(id ->
                "{\"id\":\"" + id + "\",\"title\":\"" + id + "\",\"thumbnail\":\"\",\"rom\":\"http://127.0.0.1:1/r\"}").collect(Collectors.joining(",")) + "]}");
        // No server answers, so the fetch takes the config just cached, and the activity reads
        // these games from it.
        ConfigRepository.getInstance().fetchConfig(app).blockingGet();
        return layOut(Robolectric.buildActivity(DownloadActivity.class).setup().get().findViewById(R.id.recycler_view_download));
    }

    private static RecyclerView layOut(RecyclerView list) {
        // The list is measured exactly at 1000 by 3000 pixels so every row of these short lists is
        // laid out as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static AlertDialog click(View view, int button) {
        if (view != null) view.performClick();
        // The dialog is taken before its button is pressed, so the one returned is the one
        // answered even if the press opens another.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (button != 0) dialog.getButton(button).performClick();
        // Idling runs whatever the press posted to the main looper, such as the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void withARewardedAdARowDownloadsOnlyAfterTheRewardElseAtOnce() throws Exception {
        // The nanoTime suffix gives each run its own game id and zip name.
        String id = "g" + System.nanoTime();
        View download = open(id).getChildAt(0).findViewById(R.id.progress_bar_download);
        // The zip exists, so a started download first asks "T is already downloaded".
        File zip = new File(DownloadUtils.getInstance(app).getRomsFolder(), id + ".zip");
        zip.getParentFile().mkdirs();
        zip.createNewFile();
        zip.deleteOnExit();
        String started = app.getString(R.string.text_file_exists, id);
        RewardedUtils.getInstance().init(app);
        RewardedUtils.getInstance().loadAd(app);

        // With a rewarded ad loaded, the tap first asks the user to watch a video. Declining opens
        // nothing else, since the same dialog is still the latest.
        AlertDialog ask = click(download, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.text_watch_video_to_download_this_room), shadowOf(ask).getMessage());
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());

        // Accepting shows the ad. Its reward starts the download, which opens the file-exists
        // dialog; that dialog is declined so nothing is downloaded.
        click(download, AlertDialog.BUTTON_POSITIVE);
        assertEquals(started, shadowOf(click(null, AlertDialog.BUTTON_NEGATIVE)).getTitle());

        // init drops the ad, so the next tap skips the question and goes straight to the download.
        RewardedUtils.getInstance().init(app);
        assertEquals(started, shadowOf(click(download, 0)).getTitle());
    }

    @Test
    public void aLoadedNativeAdFillsTheListsAdSlot() throws Exception {
        RecyclerView list = open("n" + System.nanoTime());
        // With one game, the ad slot is the second row.
        View slot = list.getChildAt(1);
        // The placeholder is gone and the native ad views are in its place. The icon is registered
        // on the enclosing NativeAdView.
        assertNull(slot.findViewById(R.id.place_holder_native));
        assertNotNull(slot.findViewById(R.id.native_ad_headline));
        assertNotNull(slot.findViewById(R.id.native_ad_call_to_action));
        View icon = slot.findViewById(R.id.native_ad_icon), container = icon;
        while (!(container instanceof NativeAdView)) container = (View) container.getParent();
        assertSame(icon, ((NativeAdView) container).getIconView());

        // Another holder bound to the slot takes the ad view over from the first.
        GameAdapter adapter = (GameAdapter) list.getAdapter();
        // A new holder is created and bound to position 1 by hand, as the list would do when it
        // binds that position again.
        RecyclerView.ViewHolder other = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        adapter.onBindViewHolder(other, 1);
        assertNotNull(other.itemView.findViewById(R.id.native_ad_headline));
        // A view has only one parent, so the ad view now belongs to the new holder and the first
        // slot no longer holds it.
        assertNull(slot.findViewById(R.id.native_ad_headline));
    }

    @Test
    public void aUnifiedNativeAdLeavesEachRowOnItsGame() throws Exception {
        // With six games the slot comes after the fourth, so positions 0 to 3 and 5 to 6 are
        // games.
        RecyclerView list = open("u1", "u2", "u3", "u4", "u5", "u6");
        ((GameAdapter) list.getAdapter()).setUnifiedNativeAd(new UnifiedNativeAd() {});
        layOut(list);
        // After the ad is set and the list laid out again, position 6 still shows u6, so no row
        // has moved.
        assertEquals("u6", ((TextView) list.getChildAt(6).findViewById(R.id.text_name)).getText().toString());
    }
}

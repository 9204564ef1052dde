package com.zenvidex.mame4droid.views.category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvidex.mame4droid.R;
import com.zenvidex.mame4droid.awesome_ad.RewardedUtils;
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

/** The download screen's ads: the rewarded gate on a row and the native ad in the list's slot. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void noRewardedAdLeft() {
        RewardedUtils.getInstance().init(app);
    }

    /** Opens the screen with one game "T" (then the ad slot) and lays the list out. */
    private RecyclerView open(String id) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_INSTALLATION_DIR", app.getFilesDir().getPath()).commit();
        // DownloadUtils keeps its preferences and Fetch in statics: a new instance renews them for this test.
        new DownloadUtils(app);
        new DefaultSharePreferences(app).put(DefaultSharePreferences.KEY_CONFIG_DATA,
                "{\"roms\":[{\"id\":\"" + id + "\",\"title\":\"T\",\"thumbnail\":\"\",\"rom\":\"http://127.0.0.1:1/r\"}]}");
        ConfigRepository.getInstance().fetchConfig(app).blockingGet();
        RecyclerView list = Robolectric.buildActivity(DownloadActivity.class).setup().get().findViewById(R.id.recycler_view_download);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static AlertDialog click(View view, int button) {
        if (view != null) view.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (button != 0) dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void withARewardedAdARowDownloadsOnlyAfterTheRewardElseAtOnce() throws Exception {
        String id = "g" + System.nanoTime();
        View download = open(id).getChildAt(0).findViewById(R.id.progress_bar_download);
        // The zip exists, so a started download first asks "T is already downloaded".
        File zip = new File(DownloadUtils.getInstance(app).getRomsFolder(), id + ".zip");
        zip.getParentFile().mkdirs();
        zip.createNewFile();
        zip.deleteOnExit();
        String started = app.getString(R.string.text_file_exists, "T");
        RewardedUtils.getInstance().init(app);
        RewardedUtils.getInstance().loadAd(app);

        AlertDialog ask = click(download, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.text_watch_video_to_download_this_room), shadowOf(ask).getMessage());
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());

        click(download, AlertDialog.BUTTON_POSITIVE);
        assertEquals(started, shadowOf(click(null, AlertDialog.BUTTON_NEGATIVE)).getTitle());

        RewardedUtils.getInstance().init(app);
        assertEquals(started, shadowOf(click(download, 0)).getTitle());
    }

    @Test
    public void aLoadedNativeAdFillsTheListsAdSlot() throws Exception {
        View slot = open("n" + System.nanoTime()).getChildAt(1);
        assertNull(slot.findViewById(R.id.place_holder_native));
        assertNotNull(slot.findViewById(R.id.native_ad_headline));
        assertNotNull(slot.findViewById(R.id.native_ad_call_to_action));
    }
}

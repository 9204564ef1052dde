/*
 * Coordinates ROM downloads: it builds a Fetch client, finds the roms folder from the installation
 * directory preference, asks before overwriting an existing zip, and enqueues the request with
 * high priority on any network. It can also list entries from the system DownloadManager. The two
 * constructors set up different state: getInstance uses the Context one, which creates the Fetch
 * client and the downloading map but no DownloadManager, while the Activity one sets only the
 * DownloadManager and preferences. fetch, prefs and downloadingMap are static, so each
 * construction replaces the values that every instance sees.
 */
package com.zenvidex.mame4droid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import download.listener.Fetch;
import download.listener.FetchConfiguration;
import download.listener.NetworkType;
import download.listener.Priority;
import download.listener.DownloadRequest;
import download.core.FetchImpl;

import com.apps.library.auto.notification.library.AutoNotificationManager;
import com.zenvidex.mame4droid.R;
import com.zenvidex.mame4droid.models.Download;
import com.zenvidex.mame4droid.models.GameData;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownloadUtils {
    private static Fetch fetch;
    private static FetchConfiguration fetchConfiguration;
    /**
     * Per-instance flag, read and written only through its getter and setter in this class.
     */
    private boolean isDownloadActivityLaunched = false;
    private static DownloadUtils INSTANCE;
    /**
     * Created only by the Context constructor, keyed by download id, and handed out by
     * getDownloadingMap.
     */
    private static Map<Long, Download> downloadingMap;

    public interface DownloadCompleteListener {
        void onComplete(Map<String, Download> downloadMap);
    }

    public interface AllDownloadCompleteListener {
        void onComplete(Boolean downloadMap);
    }

    /**
     * Set by the register methods, each call replacing the previous listener.
     */
    private DownloadCompleteListener downloadCompleteListener = null;
    private AllDownloadCompleteListener allDownloadCompleteListener = null;
    private BroadcastReceiver broadcastReceiverAll = null;
    private BroadcastReceiver broadcastReceiver = null;
    private DownloadManager downloadManager;
    private static SharedPreferences prefs;

    /**
     * Lazily builds the Context-based instance, so the shared instance has no DownloadManager.
     */
    public static DownloadUtils getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DownloadUtils(context);
        }
        return INSTANCE;
    }

    public DownloadUtils(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        fetchConfiguration = new FetchConfiguration.Builder(context).build();
        // Builds the fetch instance from the configuration
        fetch = new FetchImpl(fetchConfiguration);
        downloadingMap = new HashMap<>();
    }

    public DownloadUtils(Activity activity) {
        // Only this constructor sets downloadManager, which getDownloadingList needs.
        this.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public Map<String, Download> getDownloadingList() {
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query);

        // An empty query returns the immutable empty map, so callers cannot add to the result.
        if (cursor.getCount() == 0)
            return Collections.emptyMap();

        // true drops successful downloads, and the helper also closes the cursor.
        return Download.getDownloadList(cursor, true);
    }

    public Boolean isDownloadActivityLaunched() {
        return isDownloadActivityLaunched;
    }

    public Fetch getFetch() {
        return fetch;
    }

    public Map<Long, Download> getDownloadingMap() {
        return downloadingMap;
    }

    public void setDownloadActivityLaunched(boolean downloadActivityLaunched) {
        isDownloadActivityLaunched = downloadActivityLaunched;
    }

    public File getRomsFolder() {
        // A missing PREF_INSTALLATION_DIR makes getString return null, and string concatenation
        // then gives the relative path "null/roms".
        return new File(prefs.getString("PREF_INSTALLATION_DIR", null) + "/roms");
    }

    public void registerDownloadCompleteListener(Context context, DownloadCompleteListener downloadCompleteListener) {
        this.downloadCompleteListener = downloadCompleteListener;
    }

    public void unregisterDownloadCompleteListener(Context context) {

    }

    public void registerAllDownloadCompleteListener(Context context, AllDownloadCompleteListener downloadAllCompleteListener) {
        this.allDownloadCompleteListener = downloadAllCompleteListener;
    }

    public void unregisterAllDownloadCompleteListener(Context context) {

    }

    public void cancelDownload(long id) {
        // Fetch takes int ids, so the long is narrowed to its low 32 bits, and cancel runs before
        // remove.
        fetch.cancel((int) id);
        fetch.remove((int) id);
    }

    public void startDownload(Context context, final GameData data) {
        // The target is the game id plus ".zip" inside the roms folder, e.g. id "abc" gives
        // roms/abc.zip.
        final File fileRom = new File(getRomsFolder(), data.id + ".zip");
        // An existing file only brings up a confirm dialog, where OK downloads again to the same
        // path and Cancel just dismisses it.
        if (fileRom.exists()) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.text_file_exists, data.title))
                    .setMessage(R.string.text_continue)
                    .setPositiveButton(R.string.text_ok, (dialog, which) -> {
                        dialog.dismiss();
                        download(context, data, fileRom);
                    })
                    .setNegativeButton(R.string.text_cancel, DismissOnClickListener.DISMISS_LISTENER)
                    .show();
        } else {
            // Only the path without an existing file updates the notification data, using the
            // game's title, thumbnail and a deep link built from its id.
            AutoNotificationManager.INSTANCE.updateData(data.id, context.getString(R.string.text_continue_playing_your_game), data.title, data.thumbnail, "neogeoemulator://game/" + data.id, -1);
            download(context, data, fileRom);
        }
    }

    /**
     * Errors thrown while building or enqueuing the request show the same toast as the error
     * callback passed to fetch.enqueue.
     */
    private void download(Context context, final GameData data, final File fileRom) {
        try {
            // The source URL is data.rom and the destination is the zip's absolute path.
            DownloadRequest request = new DownloadRequest(data.rom, fileRom.getAbsolutePath());
            request.setPriority(Priority.HIGH);
            request.setNetworkType(NetworkType.ALL);
            // The result is ignored, and a failure reported by Fetch is shown only as a short
            // toast.
            fetch.enqueue(request, IgnoringResultConsumer.INSTANCE, e -> Toast.makeText(context, R.string.text_download_failed, Toast.LENGTH_SHORT).show());
        } catch (Exception e) {
            Toast.makeText(context, R.string.text_download_failed, Toast.LENGTH_SHORT).show();
            Log.w("DownloadUtils", "Download failed", e);
        }
    }
}

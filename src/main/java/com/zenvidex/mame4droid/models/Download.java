/*
 * Converts download records from two sources, a Download2 list and a DownloadManager cursor, into
 * maps of Download entries keyed by file name, and maps each entry's status code onto a
 * CircleProgressBar status for display. Each entry holds a percentage progress, the file path or
 * URI, and raw status and reason codes. The list overload keys by full file name and always skips
 * completed downloads. The cursor overload keys by the name without its last extension, skips
 * finished rows only when asked to, and closes the cursor itself.
 */
package com.zenvidex.mame4droid.models;

import android.app.DownloadManager;
import android.database.Cursor;

import download.listener.Download2;
import download.listener.DownloadStatus;

import com.zenvidex.mame4droid.components.progressbar.CircleProgressBar;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Download {
    public long id;
    public float progress = 0;
    public String uri;
    public int status = -1;
    public int reason = -1;

    public Download(long id, String uri) {
        this.id = id;
        this.uri = uri;
    }

    /**
     * reason is boxed, so a null argument throws NullPointerException when it is unboxed into the
     * int field.
     */
    public Download(long id, String uri, float progress, int status, Integer reason) {
        this.id = id;
        this.uri = uri;
        this.progress = progress;
        this.status = status;
        this.reason = reason;
    }

    /**
     * Codes that match none of the listed DownloadStatus values give INIT.
     */
    public int getStatus() {
        if (DownloadStatus.valueOf(status) == DownloadStatus.COMPLETED) {
            return CircleProgressBar.Status.DONE;
        } else if (DownloadStatus.valueOf(status) == DownloadStatus.DOWNLOADING) {
            return CircleProgressBar.Status.RUNNING;
        } else if (DownloadStatus.valueOf(status) == DownloadStatus.QUEUED || DownloadStatus.valueOf(status) == DownloadStatus.PAUSED) {
            return CircleProgressBar.Status.IDLE;
        } else if (DownloadStatus.valueOf(status) == DownloadStatus.FAILED) {
            return CircleProgressBar.Status.ERROR;
        } else {
            return CircleProgressBar.Status.INIT;
        }
    }

    public static Map<String, Download> getDownloadList(List<Download2> downloads) {
        Map<String, Download> downloadMap = new HashMap<>();
        downloads.forEach(download -> {
            // Completed entries are left out, so a finished download drops out of the returned
            // map.
            if (download.getStatus() != DownloadStatus.COMPLETED) {
                // Keys keep the extension, and a later entry with the same name overwrites an
                // earlier one. Progress is a percentage, e.g. 512 of a total of 2048 gives 512 *
                // 100 / 2048 = 25.0, and a zero total gives NaN or Infinity from the float
                // division rather than an exception.
                downloadMap.put(
                        new File(download.getFile()).getName(),
                        new Download(download.getId(), download.getFile(), download.getProgress() * 100.0F / download.getTotal(), download.getStatus().getValue(), download.getStatus().getValue())
                );
            }
        });
        return downloadMap;
    }

    /**
     * Column indexes are looked up once by name, then every row of the query is read in order.
     */
    public static Map<String, Download> getDownloadList(Cursor cursor, Boolean ignoreFinished) {
        Map<String, Download> downloadMap = new HashMap<>();
        int columnIndexID = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
        int columnIndexUri = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
        int columnIndexStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int columnIndexTotal = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        int columnIndexProgress = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        int columnIndexReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int status = cursor.getInt(columnIndexStatus);
            // A successful row is skipped only when ignoreFinished is true, and the flag is
            // unboxed only for such rows, so a null flag throws just there.
            if (status == DownloadManager.STATUS_SUCCESSFUL && ignoreFinished) {
                //Ignore
            } else {
                String uri = cursor.getString(columnIndexUri);
                String filename = new File(uri).getName();
                // Drops the last extension unless the dot is the first character: "game.zip"
                // becomes "game", while ".zip" and "game" stay unchanged.
                int indexExtension = filename.lastIndexOf(".");
                if (indexExtension > 0) {
                    filename = filename.substring(0, indexExtension);
                }
                // Progress is bytes so far times 100 over total bytes, e.g. 300 of 1200 gives
                // 25.0, and a total of 0 gives NaN or Infinity instead of throwing.
                downloadMap.put(filename, new Download(cursor.getLong(columnIndexID), uri,
                        cursor.getLong(columnIndexProgress) * 100.0F / cursor.getLong(columnIndexTotal),
                        cursor.getInt(columnIndexStatus), cursor.getInt(columnIndexReason)));
            }
        }
        // The cursor is closed here, so the caller must not use it afterwards.
        cursor.close();
        return downloadMap;
    }

}

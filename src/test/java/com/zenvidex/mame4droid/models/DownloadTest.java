/*
 * Checks how Download turns download records into the progress bar's states and into a map of
 * unfinished downloads. Records come from two sources: DownloadInfo objects from the download
 * library, and a DownloadManager cursor, here a MatrixCursor with the manager's column names. In
 * both cases finished downloads are left out. The rest are keyed by file name and carry a percent
 * and a status that getStatus maps to CircleProgressBar.Status.
 */
package com.zenvidex.mame4droid.models;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DownloadManager;
import android.database.MatrixCursor;

import com.zenvidex.mame4droid.components.progressbar.CircleProgressBar;
import com.zenvidex.mame4droid.utils.DownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import download.core.DownloadInfo;
import download.listener.DownloadError;
import download.listener.DownloadRequest;
import download.listener.DownloadStatus;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Builds a Download from a library status value and returns the progress bar state it maps to;
     * the other arguments do not matter here.
     */
    private static int state(DownloadStatus status) {
        return new Download(1, "f", 0, status.getValue(), 0).getStatus();
    }

    @Test
    public void statusMapsToProgressBarStates() {
        assertEquals(CircleProgressBar.Status.DONE, state(DownloadStatus.COMPLETED));
        assertEquals(CircleProgressBar.Status.RUNNING, state(DownloadStatus.DOWNLOADING));
        assertEquals(CircleProgressBar.Status.IDLE, state(DownloadStatus.QUEUED));
        assertEquals(CircleProgressBar.Status.IDLE, state(DownloadStatus.PAUSED));
        assertEquals(CircleProgressBar.Status.ERROR, state(DownloadStatus.FAILED));
        // A cancelled download maps to INIT, the same state the two-argument constructor gives.
        assertEquals(CircleProgressBar.Status.INIT, state(DownloadStatus.CANCELLED));
        assertEquals(CircleProgressBar.Status.INIT, new Download(1, "f").getStatus());
    }

    @Test
    public void listOfDownloadsLeavesCompletedOutAndGivesPercent() {
        DownloadRequest running = new DownloadRequest("http://h/a", "/roms/a.zip");
        DownloadRequest done = new DownloadRequest("http://h/b", "/roms/b.zip");
        // The key is the file name of the request's target path, so /roms/a.zip becomes a.zip; the
        // completed entry is dropped.
        Map<String, Download> map = Download.getDownloadList(Arrays.asList(
                new DownloadInfo(running, DownloadStatus.DOWNLOADING, DownloadError.NONE, 100, 200, 0),
                new DownloadInfo(done, DownloadStatus.COMPLETED, DownloadError.NONE, 200, 200, 0)));
        assertEquals(1, map.size());
        Download a = map.get("a.zip");
        assertEquals(running.getId(), a.id);
        // The test expects these inputs to give 25 percent.
        assertEquals(25.0F, a.progress, 0);
        assertEquals(CircleProgressBar.Status.RUNNING, a.getStatus());
    }

    @Test
    public void downloadManagerCursorLeavesFinishedOutAndKeysByName() {
        // A new DownloadUtils with no downloads gives an empty list.
        assertTrue(new DownloadUtils(Robolectric.buildActivity(Activity.class).get()).getDownloadingList().isEmpty());
        String[] columns = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_DESCRIPTION,
                DownloadManager.COLUMN_LOCAL_URI};
        MatrixCursor cursor = new MatrixCursor(columns);
        // The rows cover a successful download that must be dropped, one running at 30 of 120
        // bytes (25 percent), and a paused one whose URI has nothing before .zip.
        cursor.addRow(new Object[]{1, "http://h/done.zip", DownloadManager.STATUS_SUCCESSFUL, 10, 10, 0, "", "", "file:///roms/l1"});
        cursor.addRow(new Object[]{2, "http://h/g1.zip", DownloadManager.STATUS_RUNNING, 120, 30, 0, "", "", "file:///roms/l2"});
        cursor.addRow(new Object[]{3, "http://h/.zip", DownloadManager.STATUS_PAUSED, 10, 0, 5, "", "", "file:///roms/l3"});
        Map<String, Download> map = Download.getDownloadList(cursor, true);
        assertEquals(2, map.size());
        // Keys are the URI's file name without .zip, so g1. When nothing comes before the
        // extension, the whole .zip is kept as the key.
        assertEquals(2, map.get("g1").id);
        assertEquals("http://h/g1.zip", map.get("g1").uri);
        assertEquals(25.0F, map.get("g1").progress, 0);
        assertEquals(CircleProgressBar.Status.RUNNING, map.get("g1").getStatus());
        assertEquals(CircleProgressBar.Status.IDLE, map.get(".zip").getStatus());
        // Reading with true leaves the cursor closed.
        assertTrue(cursor.isClosed());
    }
}

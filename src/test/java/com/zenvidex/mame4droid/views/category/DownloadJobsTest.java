/*
 * Runs DownloadActivity's download, cancel and delete actions against a local HTTP server and real
 * files in the roms folder. setUp starts the server, picks a fresh game id prefix, and resets
 * DownloadUtils and the rewarded ad. open then writes one game per URL into the cached config and
 * builds the activity. Each check lays the list out again through row, and await idles the main
 * looper until the expected row, toast or file state appears. The semaphore lets a test release
 * the /slow response half by half, so states in the middle of a download can be seen.
 */
package com.zenvidex.mame4droid.views.category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenvidex.mame4droid.R;
import com.zenvidex.mame4droid.awesome_ad.RewardedUtils;
import com.zenvidex.mame4droid.repository.ConfigRepository;
import com.zenvidex.mame4droid.utils.DefaultSharePreferences;
import com.zenvidex.mame4droid.utils.DownloadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The download screen's jobs, against a local HTTP server: /rom whole, /slow in released steps, /cut cut short. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * The served rom is 1000 bytes, each set to 7 in setUp; a finished zip must equal it byte for
     * byte.
     */
    private static final byte[] ROM = new byte[1000];
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The semaphore starts with no permits; each release lets one blocked /slow step go on.
     */
    private final Semaphore steps = new Semaphore(0);
    private HttpServer server;
    private String base;
    private String id;
    private DownloadActivity activity;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(ROM, (byte) 7);
        // Port 0 lets the system choose a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/missing")) {
                // /missing answers 404, and -1 means no response body.
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            step(path);
            ex.sendResponseHeaders(200, ROM.length);
            OutputStream out = ex.getResponseBody();
            // The first 500 bytes are flushed before the second step, so the client can show 50
            // percent while /slow waits.
            out.write(ROM, 0, ROM.length / 2);
            out.flush();
            step(path);
            // /cut closes after 500 of the announced 1000 bytes, leaving the download short.
            if (!path.equals("/cut")) out.write(ROM, ROM.length / 2, ROM.length / 2);
            ex.close();
        });
        // Each request gets its own thread, so a handler blocked on the semaphore does not stall
        // other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The trailing underscore keeps game ids distinct. Without it, prefix g1 with game 23 and
        // prefix g12 with game 3 would both give g123.
        id = "g" + System.nanoTime() + "_";
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_INSTALLATION_DIR", app.getFilesDir().getPath()).commit();
        // DownloadUtils keeps its preferences and Fetch in statics: a new instance renews them for this test.
        new DownloadUtils(app);
        // With no rewarded ad loaded, a download tap starts at once without the video question.
        RewardedUtils.getInstance().init(app);
        // The folder must exist before a test writes a zip into it directly.
        DownloadUtils.getInstance(app).getRomsFolder().mkdirs();
    }

    @After
    public void tearDown() {
        // Frees any handler still waiting on a step before the server stops; stop(0) does not wait
        // for exchanges to finish.
        steps.release(100);
        server.stop(0);
    }

    private void step(String path) {
        try {
            // Waits at most ten seconds, then goes on even without a release, so a handler is
            // never blocked for good.
            if (path.equals("/slow")) steps.tryAcquire(10, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    /** Opens the screen with one game per rom URL; game i is id + i. */
    private void open(String... roms) throws Exception {
        StringBuilder json = new StringBuilder("{\"roms\":[");
        for (int i = 0; i < roms.length; i++) {
            // Every game gets the title T, so rows are told apart only by position.
            json.append(i > 0 ? "," : "").append("{\"id\":\"").append(id).append(i).append("\",\"title\":\"T\",\"thumbnail\":\"\",\"rom\":\"").append(roms[i]).append("\"}");
        }
        new DefaultSharePreferences(app).put(DefaultSharePreferences.KEY_CONFIG_DATA, json + "]}");
        ConfigRepository.getInstance().fetchConfig(app).blockingGet();
        activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
    }

    private File zip(int i) {
        return new File(DownloadUtils.getInstance(app).getRomsFolder(), id + i + ".zip");
    }

    private View row(int i) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_download);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        // The list is measured and laid out again on each call, so the holder reflects the latest
        // bound state.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private String title(int i) {
        TextView title = row(i).findViewById(R.id.title);
        // A hidden title reads as empty, so stale text left in it is ignored.
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : "";
    }

    /** The not-downloaded state: the arrow, no more button. */
    private boolean isReset(int i) {
        return row(i).findViewById(R.id.image).getVisibility() == View.VISIBLE && row(i).findViewById(R.id.button_more).getVisibility() == View.GONE;
    }

    private void click(int i, int viewId) {
        row(i).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Makes up to 1000 passes of 10 ms, about ten seconds, idling the main looper each time so
        // posted UI updates land. The final assert fails if the condition never held.
        for (int n = 0; n < 1000 && !done.getAsBoolean(); n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void answer(int button) {
        // Presses a button of the dialog opened last.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsWaitThenProgressThenDownloaded() throws Exception {
        open(base + "/slow");
        click(0, R.id.progress_bar_download);
        // Before the first release the server has sent no headers, so the row shows the wait text.
        await(() -> title(0).equals(app.getString(R.string.text_wait)));
        steps.release();
        // One release lets 500 of 1000 bytes through, so the title reads 50.
        await(() -> title(0).equals("50"));
        steps.release();
        await(() -> row(0).findViewById(R.id.button_more).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.text_toast_all_download_complete), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(ROM, Files.readAllBytes(zip(0).toPath()));
    }

    @Test
    public void startOverAnExistingZipAsksFirst() throws Exception {
        open(base + "/rom");
        // A one-byte zip already exists, so the tap asks before overwriting.
        Files.write(zip(0).toPath(), new byte[]{1});
        click(0, R.id.progress_bar_download);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Declining must start nothing. The pause and idle give a download started anyway time to
        // change the file.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(zip(0).toPath()));
        click(0, R.id.progress_bar_download);
        // Accepting downloads the full rom over the old zip.
        answer(AlertDialog.BUTTON_POSITIVE);
        await(() -> app.getString(R.string.text_toast_all_download_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(ROM, Files.readAllBytes(zip(0).toPath()));
    }

    @Test
    public void failedDownloadsToastRemoveTheFileAndResetTheRow() throws Exception {
        int closedPort;
        // The socket is closed at once, so nothing listens on the port it took.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The three games fail in three ways: a 404, a refused connection and a body cut short.
        open(base + "/missing", "http://127.0.0.1:" + closedPort + "/rom", base + "/cut");
        for (int i = 0; i < 3; i++) click(i, R.id.progress_bar_download);
        await(() -> isReset(0) && isReset(1) && isReset(2));
        for (int i = 0; i < 3; i++) assertFalse(zip(i).exists());
        // The latest toast is the failure message.
        assertEquals(app.getString(R.string.text_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesThePartialFile() throws Exception {
        open(base + "/slow");
        click(0, R.id.progress_bar_download);
        steps.release();
        await(() -> title(0).equals("50"));
        // A second tap on a running download asks to cancel, and accepting cancels it.
        click(0, R.id.progress_bar_download);
        answer(AlertDialog.BUTTON_POSITIVE);
        // The second release lets the blocked server handler finish.
        steps.release();
        // Waits until the row is reset and DownloadUtils no longer lists the job.
        await(() -> isReset(0) && DownloadUtils.getInstance(app).getDownloadingMap().isEmpty());
        assertFalse(zip(0).exists());
    }

    @Test
    public void deleteRemovesTheZipOrToastsItsFailure() throws Exception {
        // Zip 0 is a real file and deletes. Zip 1 is made a folder with an entry inside, so
        // deleting it fails. Both exist, so both rows show the more button.
        Files.write(zip(0).toPath(), ROM);
        new File(zip(1), "in").mkdirs();
        open(base + "/rom", base + "/rom");
        for (int i = 0; i < 2; i++) {
            click(i, R.id.button_more);
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // The popup's first item is the delete action.
            popup.getMenu().performIdentifierAction(popup.getMenu().getItem(0).getItemId(), 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(zip(0).exists());
        assertTrue(isReset(0));
        assertTrue(zip(1).exists());
        // Row 1 was handled last, so its failure toast is the latest; row 0's success toast was
        // shown earlier.
        assertEquals(app.getString(R.string.text_delete_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.text_delete_successfully)));
    }
}

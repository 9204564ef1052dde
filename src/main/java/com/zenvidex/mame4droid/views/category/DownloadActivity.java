/*
 * Shows the ROM list from ConfigRepository in a RecyclerView and lets the user start or cancel
 * downloads through GameAdapter's click callbacks. When a rewarded ad is loaded, starting a
 * download first requires watching it. DownloadUtils does the downloading; while the screen is
 * resumed, fetchListener is attached to its fetch object and turns each download event into a
 * Download model pushed into the adapter. onResume marks the activity as launched, attaches the
 * listener and starts a half-second interval subscription; onPause disposes that subscription and
 * unregisters this activity from DownloadUtils. onCreate must run first, since every callback uses
 * the gameAdapter and downloadUtils it sets.
 */
package com.zenvidex.mame4droid.views.category;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.google.NativeAdAdapter;
import app.ads.mediation.sdk.core.loaders.NativeLoaderManager;
import download.listener.AbstractDownloadListener;
import download.listener.Download2;
import download.listener.DownloadError;
import download.listener.DownloadListener;

import com.android.library.force.action.ForceActions;
import com.zenvidex.mame4droid.R;
import com.zenvidex.mame4droid.awesome_ad.RewardedUtils;
import com.zenvidex.mame4droid.components.recyclerview.GameAdapter;
import com.zenvidex.mame4droid.models.Download;
import com.zenvidex.mame4droid.models.GameData;
import com.zenvidex.mame4droid.repository.ConfigRepository;
import com.zenvidex.mame4droid.utils.DefaultSharePreferences;
import com.zenvidex.mame4droid.utils.DisposableLifecycleAware;
import com.zenvidex.mame4droid.utils.DownloadUtils;
import com.zenvidex.mame4droid.utils.RewardedAdListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DownloadActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private GameAdapter gameAdapter;
    private Toolbar toolbar;
    /**
     * Holds the interval subscription made in onResume; it is null until the first resume and is
     * replaced on each resume.
     */
    private Disposable downloadingDispose = null;
    DownloadUtils downloadUtils;

    /**
     * If the owner is already DESTROYED, the subscription is disposed at once, because no later
     * lifecycle event will arrive. Otherwise disposal is left to a DisposableLifecycleAware
     * observer that wraps it.
     */
    public static void autoDispose(final Disposable disposable, final LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            disposable.dispose();
        } else {
            lifecycleOwner.getLifecycle().addObserver(new DisposableLifecycleAware(disposable));
        }
    }

    /**
     * Uses the ad unit id from the admob_native_advanced string resource. It is called from
     * onCreate only after gameAdapter exists, because both callbacks dereference it.
     */
    private void loadNativeAd() {
        // Both callbacks are registered before loadAd(this) is called. The first removes the adapter's
        // native ad, and the second hands the adapter what getAdView(this) returns.
        NativeLoaderManager adRequest = new NativeLoaderManager(new NativeAdAdapter(getString(R.string.admob_native_advanced)));
        adRequest.setOnAdFailed(
            () -> {
                this.gameAdapter.removeNativeAd();
            }
        );
        adRequest.setOnAdLoaded(
            () -> this.gameAdapter.setNativeAd(adRequest.getAdView(this))
        );
        adRequest.loadAd(this);
    }

    private void loadNativeAdAdmob() {
    }

    /**
     * Returns true when the storage write permission is already granted, or when the device is
     * below API 23, where there is no runtime check. Otherwise it requests the permission with
     * request code 1 and returns false on both branches, so a caller must wait for the permission
     * result instead of proceeding.
     */
    public Boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return false;
                }
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // API 30 and up hide the status bar through the insets controller; older versions set the
        // full-screen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // DownloadUtils is fetched before the adapter is built, because the adapter needs its ROM
        // folder.
        downloadUtils = DownloadUtils.getInstance(this);

        recyclerView = findViewById(R.id.recycler_view_download);
        // The last adapter argument is the stored rate-us flag, read with false as the default
        // when it was never saved.
        gameAdapter = new GameAdapter(DownloadActivity.this, downloadUtils.getRomsFolder(), new GameAdapter.ItemClickListener() {
            // Asks for confirmation first. OK cancels the download and redraws only the row at
            // position; Cancel just closes the dialog.
            @Override
            public void cancelDownload(final long downloadId, final int position) {
                new AlertDialog.Builder(DownloadActivity.this)
                        .setTitle(R.string.text_cancel_download)
                        .setMessage(R.string.text_continue)
                        .setPositiveButton(R.string.text_ok, (dialog, which) -> {
                            dialog.dismiss();
                            downloadUtils.cancelDownload(downloadId);
                            gameAdapter.notifyItemChanged(position);
                        })
                        .setNegativeButton(R.string.text_cancel, (dialog,which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }

            // With a rewarded ad ready, the download starts only from onEarn, so pressing Cancel
            // or closing the ad without a reward starts nothing. With no ad loaded, the download
            // starts at once.
            @Override
            public void startDownload(final GameData data) {
                if (RewardedUtils.getInstance().isAdLoaded()) {
                    new AlertDialog.Builder(DownloadActivity.this)
                            .setMessage(R.string.text_watch_video_to_download_this_room)
                            .setPositiveButton(R.string.text_ok, (dialog, which) -> {
                                RewardedAdListener rewardedAdListener = new RewardedAdListener() {
                                    @Override
                                    public void onEarn() {
                                        downloadUtils.startDownload(DownloadActivity.this, data);
                                    }

                                    @Override
                                    public void onClose() {

                                    }
                                };
                                RewardedUtils.getInstance().showAd(DownloadActivity.this, rewardedAdListener);
                                dialog.dismiss();
                            })
                            .setNegativeButton(R.string.text_cancel, DialogDismissListener.DISMISS_LISTENER)
                            .show();
                } else {
                    downloadUtils.startDownload(DownloadActivity.this, data);
                }
            }
        }, new DefaultSharePreferences(this).get(DefaultSharePreferences.KEY_RATE_US, false));

        updateDownloading();
        recyclerView.setAdapter(gameAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line));
        recyclerView.addItemDecoration(decoration);
        // Item animations are off, so the frequent per-row progress updates redraw in place
        // without a change animation.
        recyclerView.setItemAnimator(null);
        gameAdapter.initialData(ConfigRepository.getInstance().getRoms());
        loadNativeAd();
        ForceActions.Companion.check(this, ConfigRepository.getInstance().getForceActionModels(), getSupportFragmentManager(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the launched flag that onResume sets; onPause does not clear it, so it stays true
        // from the first resume until destroy.
        downloadUtils.setDownloadActivityLaunched(false);
    }

    /**
     * Redraws every row whenever the screen becomes visible, so download states that changed while
     * it was hidden are shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("CheckResult")
    private void updateDownloading() {
    }

    /**
     * Disposes the interval subscription only if one exists and is still live.
     */
    @Override
    public void onPause() {
        if (downloadingDispose != null && !downloadingDispose.isDisposed()) {
            downloadingDispose.dispose();
        }
        downloadUtils.unregisterDownloadCompleteListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ticks every 500 ms and is observed on the main thread. take(Long.MAX_VALUE) never ends
        // it in practice, so it runs until onPause disposes it; errors are only printed.
        Observable<Long> timer = Observable.interval(500, TimeUnit.MILLISECONDS);
        downloadingDispose = timer.take(Long.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                }, Throwable::printStackTrace);
        downloadUtils.setDownloadActivityLaunched(true);
        // Download events reach the adapter through this listener while the screen is in front.
        downloadUtils.getFetch().addListener(fetchListener);
    }

    /**
     * Each event builds a Download with the same status value in both of the last two constructor
     * arguments. Added and queued events report progress 0, and progress events pass
     * getProgress(). Completed, failed and cancelled events all finish with updateItemDownloaded.
     */
    private final DownloadListener fetchListener = new AbstractDownloadListener() {
        @Override
        public void onAdded(Download2 download) {
            super.onAdded(download);
            Log.d("Download", "Added");
            // A newly added download becomes a new downloading row; queued and progress events
            // later update that row instead.
            Download downloading = new Download(download.getId(), download.getFile(), 0, download.getStatus().getValue(), download.getStatus().getValue());
            gameAdapter.addItemDownloading(downloading);
        }

        @Override
        public void onQueued(Download2 download, boolean waitingOnNetwork) {
            super.onQueued(download, waitingOnNetwork);
            Log.d("Download", "Queued");
            Download downloading = new Download(download.getId(), download.getFile(), 0, download.getStatus().getValue(), download.getStatus().getValue());
            gameAdapter.updateItemDownloading(downloading);
        }

        @Override
        public void onProgress(Download2 download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            super.onProgress(download, etaInMilliSeconds, downloadedBytesPerSecond);
            Log.d("Download", download.getProgress() + " - " + download.getTotal());
            Download downloading = new Download(download.getId(), download.getFile(), download.getProgress(), download.getStatus().getValue(), download.getStatus().getValue());
            gameAdapter.updateItemDownloading(downloading);
        }

        @Override
        public void onCompleted(Download2 download) {
            super.onCompleted(download);
            Log.d("Download", "Completed");
            // The toast shows only for ids that DownloadUtils keeps in its downloading map; the id
            // is widened to long to match the map's key. The row is marked downloaded either way.
            if (downloadUtils.getDownloadingMap().containsKey((long) download.getId())) {
                Toast.makeText(DownloadActivity.this, R.string.text_toast_all_download_complete, Toast.LENGTH_SHORT).show();
            }
            gameAdapter.updateItemDownloaded(download.getId());
        }

        @Override
        public void onError(Download2 download, DownloadError error, Throwable throwable) {
            super.onError(download, error, throwable);
            Log.d("Download", "Error");
            // The partial file is deleted if present before the row is reset, and a failure toast
            // follows.
            File fileDownload = new File(download.getFile());
            if (fileDownload.exists()) fileDownload.delete();
            gameAdapter.updateItemDownloaded(download.getId());
            Toast.makeText(DownloadActivity.this, R.string.text_download_failed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelled(Download2 download) {
            super.onCancelled(download);
            Log.d("Download", "Cancel");
            // Handled like an error: the partial file is removed and the row is reset, but no
            // toast is shown.
            File fileDownload = new File(download.getFile());
            if (fileDownload.exists()) fileDownload.delete();
            gameAdapter.updateItemDownloaded(download.getId());
        }
    };


}

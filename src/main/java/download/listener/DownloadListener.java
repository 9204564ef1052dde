/*
 * Every event a download can report. FetchImpl calls onAdded, onQueued, onProgress, onCompleted,
 * onCancelled, onError and onRemoved. It never calls the block, start, pause, delete or
 * network-wait events, so those can be left empty.
 */
package download.listener;

import java.util.List;

import download.core.DownloadBlock;

/**
 * Events a Fetch reports for its downloads, on the main thread.
 */
public interface DownloadListener {
  void onAdded(Download2 download);

  void onCancelled(Download2 download);

  void onCompleted(Download2 download);

  void onDeleted(Download2 download);

  void onDownloadBlockUpdated(Download2 download, DownloadBlock downloadBlock, int totalBlocks);

  void onError(Download2 download, DownloadError error, Throwable throwable);

  void onPaused(Download2 download);

  /**
   * FetchImpl passes -1 as the eta when the total is unknown or the speed is 0.
   */
  void onProgress(Download2 download, long etaInMilliSeconds, long downloadedBytesPerSecond);

  void onQueued(Download2 download, boolean waitingOnNetwork);

  void onRemoved(Download2 download);

  void onStarted(Download2 download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks);

  void onWaitingNetwork(Download2 download);
}

/*
 * Gives each DownloadListener callback shown here an empty body, so a subclass overrides only the
 * events it needs and ignores the rest; none of these bodies reads or changes the download or its
 * blocks.
 */
package download.listener;

import java.util.List;

import download.core.DownloadBlock;

public abstract class AbstractDownloadListener implements DownloadListener {
  @Override
  public void onAdded(Download2 download) {
  }

  @Override
  public void onCancelled(Download2 download) {
  }

  @Override
  public void onCompleted(Download2 download) {
  }

  @Override
  public void onDeleted(Download2 download) {
  }

  @Override
  public void onDownloadBlockUpdated(Download2 download, DownloadBlock downloadBlock, int totalBlocks) {
  }

  @Override
  public void onError(Download2 download, DownloadError error, Throwable throwable) {
  }

  @Override
  public void onPaused(Download2 download) {
  }

  /**
   * An override receives the estimated time left in milliseconds and the current rate in bytes per
   * second.
   */
  @Override
  public void onProgress(Download2 download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
  }

  @Override
  public void onQueued(Download2 download, boolean waitingOnNetwork) {
  }

  @Override
  public void onRemoved(Download2 download) {
  }

  public void onResumed(Download2 download) {
  }

  @Override
  public void onStarted(Download2 download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
  }

  @Override
  public void onWaitingNetwork(Download2 download) {
  }

}

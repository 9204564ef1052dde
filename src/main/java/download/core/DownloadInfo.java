/*
 * Immutable snapshot of a download that implements Download2. It copies the request's id, url,
 * file, priority and network type, plus the status, error, byte counts and creation time given to
 * it. Features this library lacks are answered with fixed values.
 */
package download.core;

import android.os.Parcel;

import java.util.Collections;
import java.util.Map;

import download.listener.Download2;
import download.listener.DownloadError;
import download.listener.DownloadRequest;
import download.listener.DownloadStatus;
import download.listener.EnqueueAction;
import download.listener.NetworkType;
import download.listener.Priority;

/**
 * The state of one download at one moment; FetchImpl hands each listener event its own copy.
 */
public class DownloadInfo implements Download2 {
  private final int id;
  private final String url;
  private final String file;
  private final Priority priority;
  private final NetworkType networkType;
  private final DownloadStatus status;
  private final DownloadError error;
  private final long downloaded;
  private final long total;
  private final long created;

  /**
   * request must be non-null; its id is computed once here from its url and file.
   */
  public DownloadInfo(DownloadRequest request, DownloadStatus status, DownloadError error, long downloaded, long total, long created) {
    this.id = request.getId();
    this.url = request.getUrl();
    this.file = request.getFile();
    this.priority = request.getPriority();
    this.networkType = request.getNetworkType();
    this.status = status;
    this.error = error;
    this.downloaded = downloaded;
    this.total = total;
    this.created = created;
  }

  /**
   * A new empty Extras on each call.
   */
  @Override
  public Extras getExtras() {
    return new Extras(Collections.emptyMap());
  }

  /**
   * Fixed answers: downloads start on enqueue, with no group and no automatic retries.
   */
  @Override
  public boolean isDownloadOnEnqueue() {
    return true;
  }

  @Override
  public int getGroup() {
    return 0;
  }

  @Override
  public int getAutoRetryAttempts() {
    return 0;
  }

  @Override
  public NetworkType getNetworkType() {
    return networkType;
  }

  @Override
  public int getAutoRetryMaxAttempts() {
    return 0;
  }

  @Override
  public DownloadError getError() {
    return error;
  }

  @Override
  public int getId() {
    return id;
  }

  /**
   * Rebuilds a request from url and file, so its getId equals this id; priority and network type
   * are copied over.
   */
  @Override
  public DownloadRequest getRequest() {
    DownloadRequest request = new DownloadRequest(url, file);
    request.setPriority(priority);
    request.setNetworkType(networkType);
    return request;
  }

  @Override
  public Map<String, String> getHeaders() {
    return Collections.emptyMap();
  }

  @Override
  public String getFile() {
    return file;
  }

  @Override
  public DownloadStatus getStatus() {
    return status;
  }

  @Override
  public String getTag() {
    return null;
  }

  @Override
  public long getTotal() {
    return total;
  }

  @Override
  public String getUrl() {
    return url;
  }

  /**
   * Percent downloaded, or -1 while the total size is unknown.
   */
  @Override
  public int getProgress() {
    // downloaded * 100 is a long product taken before the division: 512 of 2048 bytes gives 25,
    // and a total of 0 or -1 gives -1.
    return total > 0 ? (int) (downloaded * 100 / total) : -1;
  }

  @Override
  public long getDownloaded() {
    return downloaded;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public long getCreated() {
    return created;
  }

  /**
   * The int id widened to long.
   */
  @Override
  public long getIdentifier() {
    return id;
  }

  /**
   * Fixed: a repeated enqueue replaces the earlier download, matching FetchImpl.enqueue.
   */
  @Override
  public EnqueueAction getEnqueueAction() {
    return EnqueueAction.REPLACE_EXISTING;
  }

  @Override
  public String getNamespace() {
    return null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes only id, url, file, the status value, downloaded and total, in that order.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(url);
    dest.writeString(file);
    dest.writeInt(status.getValue());
    dest.writeLong(downloaded);
    dest.writeLong(total);
  }
}

/*
 * Describes a download through read-only getters for its request, target file, progress, status,
 * error, retry counters and enqueue settings. Extending Parcelable and Serializable lets an
 * instance be written to an Android Parcel or serialized.
 */
package download.listener;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

import download.core.Extras;

public interface Download2 extends Parcelable, Serializable {
  Extras getExtras();

  boolean isDownloadOnEnqueue();

  int getGroup();

  int getAutoRetryAttempts();

  NetworkType getNetworkType();

  int getAutoRetryMaxAttempts();

  DownloadError getError();

  int getId();

  DownloadRequest getRequest();

  Map<String, String> getHeaders();

  String getFile();

  DownloadStatus getStatus();

  String getTag();

  long getTotal();

  String getUrl();

  int getProgress();

  long getDownloaded();

  Priority getPriority();

  long getCreated();

  long getIdentifier();

  EnqueueAction getEnqueueAction();

  String getNamespace();
}

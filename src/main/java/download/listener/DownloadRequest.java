/*
 * Plain description of one download: a url, a target file path, and a priority and network type
 * that default to NORMAL and ALL.
 */
package download.listener;

import download.core.FetchCoreUtils;

/**
 * A download of url into the file at the path file; its id is derived from both.
 */
public class DownloadRequest {
  private final String url;
  private final String file;
  private Priority priority = Priority.NORMAL;
  private NetworkType networkType = NetworkType.ALL;

  public DownloadRequest(String url, String file) {
    this.url = url;
    this.file = file;
  }

  /**
   * Computed on each call from url and file alone, so priority and network type never change it,
   * and two requests for the same pair are the same download.
   */
  public int getId() {
    return FetchCoreUtils.getUniqueId(url, file);
  }

  public String getUrl() {
    return url;
  }

  public String getFile() {
    return file;
  }

  public Priority getPriority() {
    return priority;
  }

  public void setPriority(Priority priority) {
    this.priority = priority;
  }

  public NetworkType getNetworkType() {
    return networkType;
  }

  public void setNetworkType(NetworkType networkType) {
    this.networkType = networkType;
  }
}

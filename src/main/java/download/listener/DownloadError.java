/*
 * Failure reasons; FetchImpl sends NONE with events that carry no failure.
 */
package download.listener;

/**
 * Why a download or an enqueue failed.
 */
public enum DownloadError {
  NONE,
  HTTP_ERROR,
  IO_ERROR,
  REQUEST_ALREADY_EXIST
}

package download.core;

/**
 * A part of a download fetched on its own; downloads here are fetched whole, as one block.
 */
public interface DownloadBlock {
}

/*
 * Read-only wrapper around a string map carried with a download.
 */
package download.core;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Custom key-value data carried with a download.
 */
public class Extras implements Serializable {
  private final Map<String, String> map;

  public Extras(Map<String, String> map) {
    // A view, not a copy: later changes to the passed map still show.
    this.map = Collections.unmodifiableMap(map);
  }

  public Map<String, String> getMap() {
    return map;
  }
}

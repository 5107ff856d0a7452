package app.render;

import app.render.stream.data.DataSource;
import app.render.stream.maps.MapFactory;
import java.util.HashMap;

public class CacheLookup {

  private HashMap provider;
  private boolean enabled;
  private DataSource source;

  public CacheLookup() {
    provider = MapFactory.create();
    enabled = true;
    source = null;
  }

  DataSource getProvider() {
    return source;
  }

  /**
   * Returns null for an unknown id; a stored value that is not a String[] throws
   * ClassCastException.
   */
  public String[] lookup(String cacheId) {
    return (String[]) provider.get(cacheId);
  }

  boolean isEnabled() {
    return enabled;
  }
}

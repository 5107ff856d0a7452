package app.render;

import app.render.stream.data.DataSource;
import app.render.stream.maps.MapFactory;
import java.util.HashMap;

/**
 * Nothing hands a lookup its entries: no code puts into provider or sets source, and the only
 * holder, TextStyle2.effect, is set by copyFrom alone. So every id answers null.
 */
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

/*
 * Bundles a context's title, active flag, history and pending lists, index map and cache; the
 * constructor creates pending and cache but leaves index null.
 */
package app.render;

import java.util.ArrayList;
import java.util.HashMap;

class ContextState {
    String title = null;
    boolean active = false;
    ArrayList history = new ArrayList();
    HashMap index;
    ArrayList pending;
    HashMap cache;

    ContextState(ContextOwner builder) {
        index = null;
        pending = new ArrayList();
        cache = new HashMap();
    }
}

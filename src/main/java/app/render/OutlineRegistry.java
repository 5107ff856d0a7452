package app.render;

import java.util.HashMap;

/**
 * The targets that outline references resolve to.
 */
class OutlineRegistry {
    static final HashMap targets = new HashMap();

    /**
     * Sets the outline's target to what its reference is registered for; an outline without a
     * reference keeps its target.
     */
    static void refresh(OutlineNode outline) {
        if (outline.reference != null) {
            outline.target = targets.get(outline.reference);
        }
    }
}

package app.render;

import java.util.HashMap;

/**
 * What a whole package shares: the bytes of its parts by part name.
 */
class ConstantPool {
    HashMap parts = new HashMap();
}

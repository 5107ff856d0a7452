package app.render;

import java.util.List;

/**
 * A protected range: its cell ranges (Entry), its title, its password hash (kind) and an optional
 * security descriptor (data).
 */
class Record {
    List entries;
    byte[] data;
    String name;
    int kind;

    String getName() {
        return this.name;
    }

    int getKind() {
        return this.kind;
    }
}

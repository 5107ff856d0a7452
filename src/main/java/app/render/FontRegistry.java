package app.render;

import app.render.stream.model.FontInfo;
import java.util.HashMap;

/**
 * The fonts by name and style, each made once.
 */
class FontRegistry {
    private static FontRegistry instance = new FontRegistry();
    private HashMap fonts = new HashMap();

    static FontRegistry getInstance() {
        return instance;
    }

    /**
     * Every caller passes false as the last argument; it changes nothing.
     */
    FontInfo getFont(String name, int style, boolean flag) {
        String key = name + "/" + style;
        FontInfo font = (FontInfo) this.fonts.get(key);
        if (font == null) {
            font = new FontInfo(name, style);
            this.fonts.put(key, font);
        }
        return font;
    }
}

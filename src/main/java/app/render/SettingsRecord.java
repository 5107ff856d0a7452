/*
 * A model item of kind 9 backed by settings data. It stores a mode as one of the strings "0", "1"
 * or "2" and reads it back as an int.
 */
package app.render;

import app.render.common.data.lookup.ValueTable;

public class SettingsRecord extends ModelItem {
    /**
     * Looked up by position: "1" is at index 0 and "0" is at index 1.
     */
    private static final ValueTable modeCodes = new ValueTable("1", "0");

    SettingsRecord(ItemSource source) {
        super(source);
        data = new SettingsData();
        getData().flags = -2147483640;
    }

    private SettingsData getData() {
        return (SettingsData) data;
    }

    @Override
    int codeToIndex(int code) {
        return SettingsData.indexOfCode(code);
    }

    @Override
    public int getKind() {
        return 9;
    }

    void setMode(int newValue) {
        String value = null;
        switch (newValue) {
        case 0:
            value = "0";
            break;
        case 1:
            value = "1";
            break;
        // Any value other than 0 or 1 is stored as "2", so setMode(5) reads back as 2.
        default:
            value = "2";
            break;
        }
        getData().mode = value;
        markChanged(40);
    }

    public String getLabel() {
        return data.name;
    }

    /**
     * Gets the mode.
     * 
     * @return the mode, 0 if none is set
     */
    public int getMode() {
        if (getData().mode == null)
            return 0;
        // The table index is swapped back: "1" gives 1 and "0" gives 0. Any other string, such as
        // "2", is not in the table and gives 2.
        switch (modeCodes.indexOf(getData().mode)) {
        case 0:
            return 1;
        case 1:
            return 0;
        default:
            return 2;
        }
    }
}

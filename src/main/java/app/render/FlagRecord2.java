/*
 * Builds a fixed two-byte record whose type and length are set at construction. setPriority and
 * setCategory each turn a level into a pattern of 1 and 2 values in those two bytes.
 */
package app.render;

class FlagRecord2 extends Base {
    FlagRecord2() {
        setType(4191);
        setLength(2);
        this.data = new byte[2];
    }

    /**
     * Levels 1 and 2 write only byte 1, level 3 writes only byte 0, and levels 4 and 5 write both;
     * any other level changes nothing. Bytes are set but never cleared, so setPriority(1) followed
     * by setPriority(3) leaves {1, 1}.
     */
    void setPriority(int level) {
        switch (level) {
            case 1:
                this.data[1] = (byte) 1;
                return;
            case 2:
                this.data[1] = (byte) 2;
                return;
            case 3:
                this.data[0] = (byte) 1;
                return;
            case 4:
                this.data[0] = (byte) 1;
                this.data[1] = (byte) 1;
                return;
            case 5:
                this.data[0] = (byte) 1;
                this.data[1] = (byte) 2;
                return;
            default:
                return;
        }
    }

    /**
     * Levels 21 to 27 give {1, 1}, levels 28 to 34 set only byte 0, and levels 50 to 56 set only
     * byte 1. Any other level leaves the data untouched.
     */
    void setCategory(int level) {
        switch (level) {
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                this.data[0] = (byte) 1;
                this.data[1] = (byte) 1;
                return;
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                this.data[0] = (byte) 1;
                return;
            default:
                switch (level) {
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                        this.data[1] = (byte) 1;
                        return;
                    default:
                        return;
                }
        }
    }
}

/*
 * Builds record type 2128, whose fixed body depends on the chart type code given to setup. Type 9
 * gets 12 bytes, types 12 and 14 get 24, and any other type gets 20. Each layout is filled with
 * constant byte pairs, and bytes 4 and 5 hold 9, the chart type itself, or 10. Byte 6 holds 1, 4
 * or 3, while bytes 2, 3 and 7 stay zero.
 */
package app.render;

class SeriesRecord extends Base {

    SeriesRecord() {
        setType(2128);
    }


    void setup(byte chartType) {
        // the record layout depends on the chart type code
        if (chartType == 9) {
            setLength(12);
            // The array is sized from the length just set, so the two always match.
            data = new byte[getLength()];
            data[0] = 80;
            data[1] = 8;
            data[4] = 9;
            data[5] = 9;
            data[6] = 1;

            data[8] = 80;
            data[9] = 8;
            data[10] = 90;
            data[11] = 8;
        } else if (chartType == 12 || chartType == 14) {
            setLength(24);
            data = new byte[getLength()];
            data[0] = 80;
            data[1] = 8;
            data[4] = chartType;
            data[5] = chartType;
            data[6] = 0x4;

            data[8] = 80;
            data[9] = 8;
            data[10] = 90;
            data[11] = 8;

            data[12] = 97;
            data[13] = 8;
            data[14] = 97;
            data[15] = 8;

            data[16] = 106;
            data[17] = 8;
            data[18] = 107;
            data[19] = 8;

            // Values above 127 must be written as negative Java bytes, hence -99 and -90.
            data[20] = -99;
            data[21] = 8;
            data[22] = -90;
            data[23] = 8;
        } else {
            setLength(20);
            data = new byte[getLength()];
            data[0] = 80;
            data[1] = 8;
            data[4] = 10;
            data[5] = 10;
            data[6] = 3;

            data[8] = 80;
            data[9] = 8;

            data[10] = 90;
            data[11] = 8;

            data[12] = 97;
            data[13] = 8;
            data[14] = 97;
            data[15] = 8;

            data[16] = 106;
            data[17] = 8;
            data[18] = 107;
            data[19] = 8;
        }
    }
}

/*
 * Builds an eight-byte record of type 449; the constructor copies op into bytes 4 to 7 as its last
 * step.
 */
package app.render;

import app.render.common.util.ByteConverter;

class ConfigRecord extends Base {


    ConfigRecord(int op) {
        setType(449);
        setLength(8);

        data = new byte[8];
        data[0] = -63;
        data[1] = 1;
        data[4] = 34;
        data[5] = -66;
        data[6] = 1;

        System.arraycopy(ByteConverter.toBytes(op), 0, data, 4, 4);
    }

}

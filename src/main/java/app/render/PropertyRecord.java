/*
 * Writes a type 449 record of 10 bytes holding an option's state, order, offset and count.
 */
package app.render;

import app.render.common.util.ByteConverter;

/** 
 * Represents a logical record.
 */
class PropertyRecord extends BaseRecord {
    PropertyRecord(OptionSet option) {
        this.recordType = 449;
        this.data = new byte[10];
        System.arraycopy(ByteConverter.toBytes(option.state), 0, data, 0, 2);
        // Order takes four bytes; the other fields take two.
        System.arraycopy(ByteConverter.toBytes(option.order), 0, data, 2, 4);
        System.arraycopy(ByteConverter.toBytes(option.offset), 0, data, 6, 2);
        System.arraycopy(ByteConverter.toBytes(option.count), 0, data, 8, 2);
    }
}

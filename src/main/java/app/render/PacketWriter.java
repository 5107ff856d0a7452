/*
 * Wraps one inner record inside a container record of its own fixed type. Each add method builds
 * an inner record, initializes it from its arguments and passes it to setPayload, which lays out
 * an eight-byte prefix followed by the inner record's bytes. Each call allocates a fresh data
 * array and so replaces the previous payload, which means the caller must write between adds; in
 * this class only addFormat writes itself. setDefaults and setAltDefaults instead install a fixed
 * twelve-byte body with no inner record.
 */
package app.render;

import app.render.common.util.ByteConverter;

class PacketWriter extends Base {
    PacketWriter() {
        setType(2129);
    }

    /**
     * Layout: bytes 0 and 1 are fixed, bytes 2 and 3 stay zero, bytes 4 and 5 hold the inner type,
     * bytes 6 and 7 the inner length, then the inner bytes. The total is the inner length plus 8
     * but never below 12, so a two-byte inner record gives 12 bytes ending in two zeros.
     */
    private void setPayload(Base record) {
        if (record.getLength() < 4) {
            setLength(12);
        } else {
            setLength((short) (record.getLength() + 8));
        }
        this.data = new byte[getLength()];
        this.data[0] = 81;
        this.data[1] = 8;
        System.arraycopy(ByteConverter.toBytes(record.getType()), 0, this.data, 4, 2);
        System.arraycopy(ByteConverter.toBytes(record.getLength()), 0, this.data, 6, 2);
        System.arraycopy(record.getBytes(), 0, this.data, 8, record.getLength());
    }

    void addSheetRels(SheetInfo si, RelContext context) {
        SheetRelationships record = new SheetRelationships(context);
        record.init(si, false);
        setPayload(record);
    }

    void addSharedRels(StyleRef styleRef, RelContext context) {
        SharedRels record = new SharedRels(context);
        record.init(styleRef);
        setPayload(record);
    }

    /**
     * Writes nothing when styleRef is null, has no format, or its format has type 1; otherwise it
     * wraps the format and writes straight to result.
     */
    void addFormat(StyleRef styleRef, RelContext context, RecordSink result) {
        if (styleRef != null && styleRef.hasFormat()) {
            if (styleRef.getFormat().getType() != 1) {
                ExtFormat record = new ExtFormat();
                record.init(styleRef.getFormat());
                setPayload(record);
                write(result);
            }
        }
    }

    void addLabel(ParentRecord r) {
        LabelRecord record = new LabelRecord();
        record.init(r);
        setPayload(record);
    }

    void addFill(Fill fill, Border border) {
        FillRecord record = new FillRecord();
        record.init(fill, border);
        setPayload(record);
    }

    void addBorder(Border b) {
        BorderRecord br = new BorderRecord(false);
        br.init(b);
        setPayload(br);
    }

    void addProtection(Protection b) {
        ProtectionRecord record = new ProtectionRecord();
        record.init(b);
        setPayload(record);
    }

    void addText(String text) {
        TextRecord record = new TextRecord();
        record.setText(text);
        setPayload(record);
    }

    void addPane(boolean freeze, PaneInfo info) {
        PaneRecord pr;
        if (freeze) {
            pr = new PaneRecord((byte) 3);
        } else {
            pr = new PaneRecord((byte) 2);
        }
        pr.init(info);
        setPayload(pr);
    }

    /**
     * A non-null record's id overrides the id argument. Returns false and leaves the payload as it
     * was when the chosen id is -1.
     */
    boolean addIndex(ParentRecord r, int id) {
        if (r == null && id == -1) {
            return false;
        }
        if (r != null) {
            id = r.getId();
        }
        if (id != -1) {
            setPayload(new IndexRecord(id));
            return true;
        }
        return false;
    }

    void addData(byte[] data) {
        DataRecord record = new DataRecord();
        record.setBytes(data);
        setPayload(record);
    }

    /**
     * These two fixed bodies differ only in byte 4.
     */
    void setDefaults() {
        setLength(12);
        this.data = new byte[]{81, 8, 0, 0, 51, 16, 0, 0, 0, 0, 0, 0};
    }

    void addEnd() {
        EndRecord er = new EndRecord();
        er.init((byte) 12, 0, 0);
        setPayload(er);
    }

    void setAltDefaults() {
        setLength(12);
        this.data = new byte[]{81, 8, 0, 0, 52, 16, 0, 0, 0, 0, 0, 0};
    }
}

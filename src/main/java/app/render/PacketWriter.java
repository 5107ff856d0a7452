package app.render;

import app.render.common.util.ByteConverter;

class PacketWriter extends Base {
    PacketWriter() {
        setType(2129);
    }

    private void setPayload(Base xl) {
        if (xl.getLength() < 4) {
            setLength(12);
        } else {
            setLength((short) (xl.getLength() + 8));
        }
        this.data = new byte[getLength()];
        this.data[0] = (byte) 81;
        this.data[1] = (byte) 8;
        System.arraycopy(ByteConverter.toBytes(xl.getType()), 0, this.data, 4, 2);
        System.arraycopy(ByteConverter.toBytes(xl.getLength()), 0, this.data, 6, 2);
        System.arraycopy(xl.getBytes(), 0, this.data, 8, xl.getLength());
    }

    void addSheetRels(SheetInfo si, RelContext mc) {
        SheetRelationships xl = new SheetRelationships(mc);
        xl.init(si, false);
        setPayload(xl);
    }

    void addSharedRels(StyleRef xr, RelContext mc) {
        SharedRels xl = new SharedRels(mc);
        xl.init(xr);
        setPayload(xl);
    }

    void addFormat(StyleRef xr, RelContext mc, RecordSink result) {
        if (xr != null && xr.hasFormat()) {
            if (xr.getFormat().getType() != 1) {
                ExtFormat xl = new ExtFormat();
                xl.init(xr.getFormat());
                setPayload(xl);
                write(result);
            }
        }
    }

    void addLabel(ParentRecord r) {
        LabelRecord xl = new LabelRecord();
        xl.init(r);
        setPayload(xl);
    }

    void addFill(Fill fill, Border border) {
        FillRecord xl = new FillRecord();
        xl.init(fill, border);
        setPayload(xl);
    }

    void addBorder(Border b) {
        BorderRecord br = new BorderRecord(false);
        br.init(b);
        setPayload(br);
    }

    void addProtection(Protection b) {
        ProtectionRecord xl = new ProtectionRecord();
        xl.init(b);
        setPayload(xl);
    }

    void addText(String text) {
        TextRecord xl = new TextRecord();
        xl.setText(text);
        setPayload(xl);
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
        DataRecord xl = new DataRecord();
        xl.setBytes(data);
        setPayload(xl);
    }

    void setDefaults() {
        setLength(12);
        this.data = new byte[]{(byte) 81, (byte) 8, (byte) 0, (byte) 0, (byte) 51, (byte) 16, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    }

    void addEnd() {
        EndRecord er = new EndRecord();
        er.init((byte) 12, 0, 0);
        setPayload(er);
    }

    void setAltDefaults() {
        setLength(12);
        this.data = new byte[]{(byte) 81, (byte) 8, (byte) 0, (byte) 0, (byte) 52, (byte) 16, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    }
}

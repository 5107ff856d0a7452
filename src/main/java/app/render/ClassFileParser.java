/*
 * Decodes a tag-delimited stream of binary blocks into info nodes. parseBody pulls tags from a
 * Reader and hands each recognised tag to a read method, which fetches one block and decodes
 * fields at fixed byte offsets; the node goes to the context's calc consumer until tag 403
 * arrives. The method (405), container (407), code (409), annotation (419) and nested-block (505)
 * readers keep pulling tags until their own closing tag (406, 408, 410, 420, 506), so the stream
 * stays aligned for the caller. Most block layouts open with the 14-byte header decoded by
 * readMemberHeader. All readers share the input, tag and buffer fields, so each one decodes its
 * own block before it reads nested tags.
 */
package app.render;

import app.render.common.util.ByteConverter;

class ClassFileParser {
    ClassContext owner;
    /**
     * Reader position recorded each time a loop re-seats the reader after a closing or
     * unrecognised tag.
     */
    private int mark;
    private ConstantPool pool;
    /**
     * Last tag returned by input.next(); nested readers overwrite it, so it only means something
     * right after the call in the current loop.
     */
    private int tag;
    /**
     * Block most recently returned by readBlock; every read method and parseHeader decode from it,
     * and any nested read replaces it.
     */
    private byte[] buffer;
    /**
     * Set by parseBody; the read methods all call it, so parseBody must have bound it before any
     * of them run.
     */
    private Reader input;

    /**
     * Caches the owner's constant pool once; its resolver is used for member records and
     * nested-block versions.
     */
    ClassFileParser(ClassContext owner) {
        this.owner = owner;
        this.pool = owner.constantPool;
    }

    /**
     * Decodes one fixed 100-byte member record at pos into member and returns pos + 100. The count
     * is at +0, an int at +64, a flag byte at +68 (bits 2 and 128), a short at +72, the
     * warning/info selector at +74, the type code at +76, flags at +77, the id at +78, the
     * severity selector at +88 and the version at +92. Selector values other than those listed
     * leave the member's setting untouched.
     */
    private int parseHeader(ClassMember member, int pos) {
        member.setHeaderSize(ByteReader.readCount(this.buffer, pos));
        int pos2 = pos + 64;
        member.setMajorValue(ByteConverter.readInt(this.buffer, pos2));
        int pos3 = pos2 + 4;
        member.setUsesSize((this.buffer[pos3] & 255 & 2) != 0);
        member.setRestricted((this.buffer[pos3] & 255 & 128) != 0);
        int pos4 = pos3 + 4;
        member.setSizeValue(ByteConverter.readShort(this.buffer, pos4));
        int pos5 = pos4 + 2;
        switch (this.buffer[pos5]) {
            case 1:
                member.setWarning(true);
                break;
            case 2:
                member.setInfo(true);
                break;
        }
        int pos6 = pos5 + 2;
        switch (this.buffer[pos6]) {
            case 1:
                member.setTypeCode(1);
                break;
            case 2:
                member.setTypeCode(2);
                break;
            case 3:
                member.setTypeCode(3);
                break;
            case 4:
                member.setTypeCode(4);
                break;
        }
        int pos7 = pos6 + 1;
        member.setFlags(this.buffer[pos7]);
        int pos8 = pos7 + 1;
        member.setIdValue(this.buffer[pos8]);
        // Nine bytes after the id byte are skipped, so severity sits at pos + 88.
        int pos9 = pos8 + 1 + 9;
        switch (this.buffer[pos9]) {
            case 1:
                member.setSeverity("Major");
                break;
            case 2:
                member.setSeverity("Minor");
                break;
        }
        int pos10 = pos9 + 4;
        boolean[] outErr = {false};
        member.setHue(VersionReader.readVersion(this.buffer, pos10, outErr));
        // The version takes eight bytes; e.g. a record starting at 34 ends at 134, where the next
        // record starts.
        return pos10 + 8;
    }

    /**
     * Decodes the 14-byte header shared by most blocks: int length at 0, int index at 4, short
     * kind at 8, a flag byte at 10 (bits 1, 2, 4, 8), byte 11 skipped, and short count at 12.
     * Block-specific fields therefore start at 14.
     */
    static MemberHeader readMemberHeader(byte[] buf, int pos) {
        MemberHeader header = new MemberHeader();
        header.length = ByteConverter.readInt(buf, pos);
        int pos2 = pos + 4;
        header.index = ByteConverter.readInt(buf, pos2);
        int pos3 = pos2 + 4;
        header.kind = ByteConverter.readShort(buf, pos3);
        int pos4 = pos3 + 2;
        header.hidden = (buf[pos4] & 255 & 1) != 0;
        header.locked = (buf[pos4] & 255 & 2) != 0;
        header.readonly = (buf[pos4] & 255 & 4) != 0;
        header.deleted = (buf[pos4] & 255 & 8) != 0;
        pos4 += 2;
        header.count = ByteConverter.readShort(buf, pos4);
        return header;
    }

    /**
     * Copies an attribute laid out as [int h][h bytes][int c][c bytes], prefixes included. E.g. h
     * = 6 and c = 10 copy 4 + 6 + 4 + 10 = 24 bytes. Callers add the returned array's length to
     * step past the attribute.
     */
    private static byte[] copyAttribute(byte[] source, int offset) {
        int headerSize = ByteConverter.readInt(source, offset);
        int contentSize = ByteConverter.readInt(source, offset + headerSize + 4);
        int totalSize = headerSize + 8 + contentSize;
        byte[] result = new byte[totalSize];
        System.arraycopy(source, offset, result, 0, totalSize);
        return result;
    }

    /**
     * Only the index and count are taken from the shared header; its flag bits and kind are not
     * carried over.
     */
    private BaseInfo readClassHeader() {
        ClassHeaderInfo node = new ClassHeaderInfo();
        this.buffer = this.input.readBlock();
        MemberHeader header = readMemberHeader(this.buffer, 0);
        node.count = header.count;
        node.index = header.index;
        node.value = ByteReader.readValue(this.buffer, 14);
        node.size = ByteConverter.readInt(this.buffer, 30);
        return node;
    }

    /**
     * Reads the tags following a 505 up to the closing 506. A 507 tag resolves a major/minor
     * version from its block through the pool's resolver. Returns null if no 507 appears; when
     * several appear, each replaces block, so only the last one's version is kept. Other tags are
     * stepped over by re-seating the reader.
     */
    private NestedBlock readNestedBlock() {
        int pos = this.input.position();
        this.mark = pos;
        this.input.seek(pos);
        NestedBlock block = null;
        while (true) {
            this.tag = this.input.next();
            if (this.tag == 506) {
                break;
            } else if (this.tag == 507) {
                block = new NestedBlock();
                this.buffer = this.input.readBlock();
                VersionResult vr = VersionReader.resolveVersion(this.buffer, 0, this.pool.getResolver());
                block.major = vr.major;
                block.minor = vr.minor;
            } else {
                int pos2 = this.input.position();
                this.mark = pos2;
                this.input.seek(pos2);
            }
        }
        // After the closing tag the reader is re-seated, the same way every closing branch in this
        // class ends.
        int pos3 = this.input.position();
        this.mark = pos3;
        this.input.seek(pos3);
        return block;
    }

    /**
     * Decodes an entry block, which does not start with the shared header: unsigned short tag
     * index at 0, kind byte at 2, flag byte at 3, a value at 9, ints at 25 and 29, and a short at
     * 33. Text at 35 is read only when bit 1 of byte 3 (isLong) is set. Bytes 4 to 8 are not read.
     */
    BaseInfo readEntryInfo() {
        EntryNode node = new EntryNode();
        this.buffer = this.input.readBlock();
        node.tagIndex = ByteConverter.readUShort(this.buffer, 0) & 0xffff;
        node.kind = this.buffer[2];
        node.isLong = (this.buffer[3] & 255 & 1) != 0;
        node.isDouble = (this.buffer[3] & 255 & 2) != 0;
        node.value = ByteReader.readValue(this.buffer, 9);
        node.offset = ByteConverter.readInt(this.buffer, 25);
        node.size = ByteConverter.readInt(this.buffer, 29);
        node.flags = ByteConverter.readShort(this.buffer, 33);
        if (node.isLong) {
            node.text = ByteReader.readString(this.buffer, 35);
        }
        return node;
    }

    /**
     * Binds reader as this parser's input and dispatches tags until 403; every node produced goes
     * to context.calc in stream order. A code block whose header kind is not 8 comes back null and
     * is dropped, although its nested tags have already been consumed. Tags with no case are not
     * read as blocks: the reader is re-seated at its current position and the loop continues.
     */
    void parseBody(Reader reader, ParseContext context) {
        this.input = reader;
        while (true) {
            this.tag = this.input.next();
            switch (this.tag) {
                case 403:
                    int pos = this.input.position();
                    this.mark = pos;
                    this.input.seek(pos);
                    return;
                case 405:
                    context.calc.accept(readMethodInfo());
                    break;
                case 407:
                    context.calc.accept(readContainerInfo());
                    break;
                case 409:
                    BaseInfo code = readCodeInfo();
                    if (code == null) {
                        break;
                    } else {
                        context.calc.accept(code);
                        break;
                    }
                case 412:
                    context.calc.accept(readTokenInfo());
                    break;
                case 413:
                    context.calc.accept(readNameInfo());
                    break;
                case 414:
                    context.calc.accept(readOptionInfo());
                    break;
                case 415:
                    context.calc.accept(readTypeInfo());
                    break;
                case 416:
                    context.calc.accept(readFieldInfo());
                    break;
                case 418:
                    context.calc.accept(readClassHeader());
                    break;
                case 419:
                    context.calc.accept(readAnnotationInfo());
                    break;
                case 421:
                    context.calc.accept(readSimpleInfo());
                    break;
                default:
                    int pos2 = this.input.position();
                    this.mark = pos2;
                    this.input.seek(pos2);
                    break;
            }
        }
    }

    /**
     * Keeps only the count from the shared header, then the ints at 14 and 18 and a value at 22.
     */
    BaseInfo readSimpleInfo() {
        SimpleInfo node = new SimpleInfo();
        this.buffer = this.input.readBlock();
        node.count = readMemberHeader(this.buffer, 0).count;
        node.size = ByteConverter.readInt(this.buffer, 14);
        node.position = ByteConverter.readInt(this.buffer, 18);
        node.content = ByteReader.readValue(this.buffer, 22);
        return node;
    }

    BaseInfo readFieldInfo() {
        FieldInfo node = new FieldInfo();
        this.buffer = this.input.readBlock();
        node.count = readMemberHeader(this.buffer, 0).count;
        node.index = ByteConverter.readInt(this.buffer, 14);
        node.typeIndex = ByteConverter.readInt(this.buffer, 18);
        // Bit 2 of byte 22 gives mode 0 and bit 1 gives mode 1. When both are set the later check
        // wins, so mode is 1; when neither is set, mode keeps its initial value.
        if ((this.buffer[22] & 255 & 2) != 0) {
            node.mode = 0;
        }
        if ((this.buffer[22] & 255 & 1) != 0) {
            node.mode = 1;
        }
        // Byte 24 bits 2 and 128 and byte 25 bit 1 are the only flags taken; byte 23 is not read.
        node.compress = (this.buffer[24] & 255 & 2) != 0;
        node.secret = (this.buffer[24] & 255 & 128) != 0;
        node.shared = (this.buffer[25] & 255 & 1) != 0;
        node.guid = new byte[16];
        System.arraycopy(this.buffer, 26, node.guid, 0, 16);
        node.anchor = ByteConverter.readInt(this.buffer, 42);
        // The int at 46 is relative to the anchor at 42; e.g. anchor 100 and relative 20 give
        // offset 120. The sum wraps on int overflow.
        node.offset = ByteConverter.readInt(this.buffer, 46) + node.anchor;
        node.setTag(ByteReader.readString(this.buffer, 50));
        return node;
    }

    /**
     * Decodes a type block: fixed fields up to byte 36, then from 37 a run of length-prefixed
     * strings and two copied attributes, each starting where the one before ends. A string takes 4
     * bytes plus 2 per character, and a null string takes only its 4 prefix bytes. E.g. a
     * 3-character first string at 37 puts the first attribute at 37 + 4 + 6 = 47.
     */
    BaseInfo readTypeInfo() {
        TypeInfo node = new TypeInfo();
        this.buffer = this.input.readBlock();
        MemberHeader header = readMemberHeader(this.buffer, 0);
        node.classIndex = header.index;
        // Flag bit 1 of the shared header becomes isPublic and bit 2 becomes cfg; only a header
        // kind of exactly 34 marks the type stateless.
        node.isPublic = header.hidden;
        node.cfg = header.locked;
        node.stateless = header.kind == 34;
        node.code = ByteConverter.readShort(this.buffer, 14);
        node.globals = (this.buffer[16] & 255 & 1) != 0;
        node.conf = (this.buffer[16] & 255 & 2) != 0;
        node.runtime = (this.buffer[19] & 255 & 2) != 0;
        // The upper six bits of byte 19 (shifted right by 2, giving 0..63) are stamped. E.g. 0xF6
        // stamps 61 and also sets runtime through bit 2.
        node.stamp((byte) ((this.buffer[19] & 255) >> 2));
        node.setModSlot(this.buffer[20]);
        node.isCritical = (ByteConverter.readShort(this.buffer, 21) & 1) != 0;
        node.input = (this.buffer[25] & 255 & 2) != 0;
        // Byte 25 is split the same way as byte 19: bit 2 gives input and its upper six bits go to
        // mirror.
        node.mirror((byte) ((this.buffer[25] & 255) >> 2));
        node.setComposite(this.buffer[26]);
        node.isTimed = (ByteConverter.readShort(this.buffer, 27) & 1) != 0;
        node.buffer = ByteReader.readString(this.buffer, 37);
        int pos = 37 + node.buffer.length() * 2 + 4;
        node.loader = copyAttribute(this.buffer, pos);
        // Advancing by the copied array's length steps exactly past the attribute's two prefixes
        // and contents.
        int pos2 = pos + node.loader.length;
        node.footer = ByteReader.readString(this.buffer, pos2);
        int pos3 = pos2 + 4;
        // Each later string adds its characters only when present, so the cursor stays correct
        // when a string is null.
        if (node.footer != null) {
            pos3 += node.footer.length() * 2;
        }
        node.overlay = ByteReader.readString(this.buffer, pos3);
        int pos4 = pos3 + 4;
        if (node.overlay != null) {
            pos4 += node.overlay.length() * 2;
        }
        node.linked = ByteReader.readString(this.buffer, pos4);
        int pos5 = pos4 + 4;
        if (node.linked != null) {
            pos5 += node.linked.length() * 2;
        }
        node.key = ByteReader.readString(this.buffer, pos5);
        int pos6 = pos5 + 4;
        if (node.key != null) {
            pos6 += node.key.length() * 2;
        }
        node.layout = ByteReader.readString(this.buffer, pos6);
        int pos7 = pos6 + 4;
        if (node.layout != null) {
            pos7 += node.layout.length() * 2;
        }
        // A second attribute follows layout and is copied the same way as loader.
        node.origin = copyAttribute(this.buffer, pos7);
        int pos8 = pos7 + node.origin.length;
        node.delegate = ByteReader.readString(this.buffer, pos8);
        int pos9 = pos8 + 4;
        if (node.delegate != null) {
            pos9 += node.delegate.length() * 2;
        }
        node.proxy = ByteReader.readString(this.buffer, pos9);
        int pos10 = pos9 + 4;
        if (node.proxy != null) {
            pos10 += node.proxy.length() * 2;
        }
        node.stub = ByteReader.readString(this.buffer, pos10);
        int pos11 = pos10 + 4;
        if (node.stub != null) {
            pos11 += node.stub.length() * 2;
        }
        node.desc = ByteReader.readString(this.buffer, pos11);
        int pos12 = pos11 + 4;
        if (node.desc != null) {
            pos12 += node.desc.length() * 2;
        }
        node.meta = ByteReader.readString(this.buffer, pos12);
        return node;
    }

    /**
     * Reads two consecutive strings from 14: path, then text at 14 + 4 + 2 × path length; e.g. a
     * 3-character path puts text at 24. The header's index, hidden, locked and count fill
     * labelIndex, isSynthetic, isLocal and order.
     */
    BaseInfo readNameInfo() {
        NameInfo node = new NameInfo();
        this.buffer = this.input.readBlock();
        MemberHeader header = readMemberHeader(this.buffer, 0);
        node.labelIndex = header.index;
        node.isSynthetic = header.hidden;
        node.isLocal = header.locked;
        node.order = header.count;
        node.path = ByteReader.readString(this.buffer, 14);
        int pos = node.path.length() * 2 + 4 + 14;
        node.text = ByteReader.readString(this.buffer, pos);
        node.text.length();
        return node;
    }

    BaseInfo readOptionInfo() {
        OptionInfo node = new OptionInfo();
        this.buffer = this.input.readBlock();
        MemberHeader header = readMemberHeader(this.buffer, 0);
        node.measure = header.index;
        node.isPublic = header.hidden;
        node.isStatic = header.locked;
        node.run = header.count;
        // The mask keeps pos in 0..65535, so a stored 0xFFFF yields 65535; the span string follows
        // directly at 16.
        node.pos = ByteConverter.readUShort(this.buffer, 14) & 0xffff;
        node.span = ByteReader.readString(this.buffer, 16);
        return node;
    }

    /**
     * Only header kind 44 yields type 1; 43 and every other kind yield 0. The 16 bytes at 14..29
     * are copied into a new guid array.
     */
    BaseInfo readTokenInfo() {
        TokenInfo node = new TokenInfo();
        this.buffer = this.input.readBlock();
        int kind = readMemberHeader(this.buffer, 0).kind;
        if (kind != 43 && kind == 44) {
            node.type = 1;
        } else {
            node.type = 0;
        }
        node.guid = new byte[16];
        System.arraycopy(this.buffer, 14, node.guid, 0, 16);
        return node;
    }

    /**
     * Decodes the method block, then collects nested entries (404), code blocks (409) and
     * annotations (419) into regions until 406; other tags get no handling in this loop. All of
     * the method's buffer reads happen before the loop, because each nested reader replaces
     * buffer.
     */
    BaseInfo readMethodInfo() {
        MethodInfo node = new MethodInfo();
        this.buffer = this.input.readBlock();
        MemberHeader header = readMemberHeader(this.buffer, 0);
        node.index = header.index;
        node.blocked = header.hidden;
        node.radar = header.locked;
        node.size = header.count;
        // Kinds 0 to 3 map to levels 5 down to 2 (level = 5 - kind); any other kind leaves level
        // at its initial value.
        switch (header.kind) {
            case 0:
                node.level = 5;
                break;
            case 1:
                node.level = 4;
                break;
            case 2:
                node.level = 3;
                break;
            case 3:
                node.level = 2;
                break;
        }
        node.track = (this.buffer[14] & 255 & 1) != 0;
        node.detail = ByteReader.readValue(this.buffer, 15);
        boolean scanning = true;
        while (scanning) {
            this.tag = this.input.next();
            switch (this.tag) {
                case 404:
                    node.regions().accept(readEntryInfo());
                    break;
                case 406:
                    int pos = this.input.position();
                    this.mark = pos;
                    this.input.seek(pos);
                    scanning = false;
                    break;
                case 409:
                    BaseInfo code = readCodeInfo();
                    // A null code result (header kind not 8) is dropped rather than added to
                    // regions.
                    if (code == null) {
                        break;
                    } else {
                        node.regions().accept(code);
                        break;
                    }
                case 419:
                    node.regions().accept(readAnnotationInfo());
                    break;
            }
        }
        return node;
    }

    /**
     * Uses the same nesting as readMethodInfo but closes on 408. The shared header is applied
     * through attach; the values at 14 and 30 and the unsigned short choice at 46 are read before
     * the loop overwrites buffer.
     */
    BaseInfo readContainerInfo() {
        ContainerInfo node = new ContainerInfo();
        this.buffer = this.input.readBlock();
        readMemberHeader(this.buffer, 0).attach(node);
        node.label = ByteReader.readValue(this.buffer, 14);
        node.aux = ByteReader.readValue(this.buffer, 30);
        node.choice = ByteConverter.readUShort(this.buffer, 46) & 0xffff;
        boolean scanning = true;
        while (scanning) {
            this.tag = this.input.next();
            switch (this.tag) {
                case 404:
                    node.regions().accept(readEntryInfo());
                    break;
                case 408:
                    int pos = this.input.position();
                    this.mark = pos;
                    this.input.seek(pos);
                    scanning = false;
                    break;
                case 409:
                    BaseInfo code = readCodeInfo();
                    if (code == null) {
                        break;
                    } else {
                        node.regions().accept(code);
                        break;
                    }
                case 419:
                    node.regions().accept(readAnnotationInfo());
                    break;
            }
        }
        return node;
    }

    /**
     * Decodes a code block and its nested tags up to 410. Only header kind 8 yields a node: it
     * reads a bit field at 22, flag bytes 24 and 25 and, from 34, member records of 100 bytes
     * each. Other kinds still consume every nested tag, keeping the stream aligned, and then
     * return null. Nested value tags and blocks are gathered, then assigned by position to the
     * lead and main slots.
     */
    BaseInfo readCodeInfo() {
        CodeInfo node = new CodeInfo();
        this.buffer = this.input.readBlock();
        MemberHeader header = readMemberHeader(this.buffer, 0);
        header.attach(node);
        node.address = ByteConverter.readInt(this.buffer, 14);
        // Only the low 16 bits of the int at 18 survive the cast; e.g. 70000 becomes 4464.
        node.length = (short) ByteConverter.readInt(this.buffer, 18);
        int valueMode;
        boolean skipLead;
        if (header.kind == 8) {
            // Bits 3-5 select valueMode through mapCode. Higher bits are single flags from 0x40
            // (virtual) to 0x1000 (default); 0x100 asks for a lead block and 0x200 cancels it.
            short bits = ByteConverter.readShort(this.buffer, 22);
            mapCode(bits & 7);
            valueMode = mapCode(bits >> 3 & 7);
            node.isVirtual = (bits & 0x40) != 0;
            node.isInline = (bits & 0x80) != 0;
            node.hasLeadBlock = (bits & 0x100) != 0;
            skipLead = (bits & 0x200) != 0;
            node.isOverride = (bits & 0x400) != 0;
            node.isHidden = (bits & 0x800) != 0;
            node.isDefault = (bits & 0x1000) != 0;
            node.priority = this.buffer[24] & 255;
            node.isShared = (this.buffer[25] & 255 & 1) != 0;
            node.isLocked = (this.buffer[25] & 255 & 2) != 0;
            node.isFixed = (this.buffer[25] & 255 & 4) != 0;
            ByteConverter.readInt(this.buffer, 26);
            int pos = 34;
            // The member count is the int at 30 divided by 100, matching the 100 bytes parseHeader
            // consumes per member. E.g. 250 gives 2 members, at 34 and 134, and the remainder is
            // dropped.
            if (34 <= this.buffer.length) {
                int count = ByteConverter.readInt(this.buffer, 30) / 100;
                node.members = new ClassMember[count];
                for (int i = 0; i < count; i++) {
                    // Each member gets the pool's resolver; parseHeader reads from buffer, which
                    // still holds this code block at this point.
                    node.members[i] = new ClassMember(this.pool.getResolver(), null, false);
                    pos = parseHeader(node.members[i], pos);
                }
            }
        } else {
            // Non-8 kinds take no lead value or lead block; their result is discarded after the
            // loop anyway.
            valueMode = 0;
            skipLead = false;
        }
        // At most two values and two nested blocks are kept; further ones are read and dropped.
        TypedValue[] values = new TypedValue[2];
        NestedBlock[] blocks = new NestedBlock[2];
        int valueCount = 0;
        int blockCount = 0;
        boolean scanning = true;
        while (scanning) {
            this.tag = this.input.next();
            switch (this.tag) {
                // Every value block starts with an int id at 0 and a reference at 4 whose low 24
                // bits are looked up on the owner (e.g. 0x01000010 looks up 0x10); the payload
                // starts at 8. Case 1 leaves type as the constructor set it.
                case 1: {
                    this.buffer = this.input.readBlock();
                    if (valueCount < 2) {
                        TypedValue value = new TypedValue(ByteConverter.readInt(this.buffer, 0));
                        values[valueCount] = value;
                        value.ref = this.owner.lookup(ByteConverter.readInt(this.buffer, 4) & 0xffffff);
                        valueCount++;
                    }
                    break;
                }
                // Type 6 holds the int at 8.
                case 2: {
                    this.buffer = this.input.readBlock();
                    if (valueCount < 2) {
                        TypedValue value = new TypedValue(ByteConverter.readInt(this.buffer, 0));
                        values[valueCount] = value;
                        value.ref = this.owner.lookup(ByteConverter.readInt(this.buffer, 4) & 0xffffff);
                        value.type = 6;
                        value.value = ByteConverter.readInt(this.buffer, 8);
                        valueCount++;
                    }
                    break;
                }
                // Type 3 holds byte 8 as an unsigned value, 0..255.
                case 3: {
                    this.buffer = this.input.readBlock();
                    if (valueCount < 2) {
                        TypedValue value = new TypedValue(ByteConverter.readInt(this.buffer, 0));
                        values[valueCount] = value;
                        value.ref = this.owner.lookup(ByteConverter.readInt(this.buffer, 4) & 0xffffff);
                        value.type = 3;
                        value.value = this.buffer[8] & 255;
                        valueCount++;
                    }
                    break;
                }
                // Type 2 maps any non-zero byte 8 to DefaultColors.TRUE and zero to FALSE.
                case 4: {
                    this.buffer = this.input.readBlock();
                    if (valueCount < 2) {
                        TypedValue value = new TypedValue(ByteConverter.readInt(this.buffer, 0));
                        values[valueCount] = value;
                        value.ref = this.owner.lookup(ByteConverter.readInt(this.buffer, 4) & 0xffffff);
                        value.type = 2;
                        value.value = this.buffer[8] != 0 ? DefaultColors.TRUE : DefaultColors.FALSE;
                        valueCount++;
                    }
                    break;
                }
                // Type 1 holds the long at 8.
                case 5: {
                    this.buffer = this.input.readBlock();
                    if (valueCount < 2) {
                        TypedValue value = new TypedValue(ByteConverter.readInt(this.buffer, 0));
                        values[valueCount] = value;
                        value.ref = this.owner.lookup(ByteConverter.readInt(this.buffer, 4) & 0xffffff);
                        value.type = 1;
                        value.value = ByteConverter.readLong(this.buffer, 8);
                        valueCount++;
                    }
                    break;
                }
                // Type 4 holds the string at 8.
                case 6: {
                    this.buffer = this.input.readBlock();
                    if (valueCount < 2) {
                        TypedValue value = new TypedValue(ByteConverter.readInt(this.buffer, 0));
                        values[valueCount] = value;
                        value.ref = this.owner.lookup(ByteConverter.readInt(this.buffer, 4) & 0xffffff);
                        value.type = 4;
                        value.value = ByteReader.readString(this.buffer, 8);
                        valueCount++;
                    }
                    break;
                }
                // The name is read before the count check, so the cursor moves past it even for
                // dropped values. The data starts two bytes after the name, and its length is the
                // block length - 14 - 2 × name length. It becomes a format-4 binary keyed by the
                // code address and value id, with the name as its header.
                case 8: {
                    this.buffer = this.input.readBlock();
                    int[] cursor = {8};
                    String name = ByteReader.readPrefixedString(this.buffer, cursor);
                    int dataStart = cursor[0] + 2;
                    if (valueCount < 2) {
                        TypedValue value = new TypedValue(ByteConverter.readInt(this.buffer, 0));
                        values[valueCount] = value;
                        value.ref = this.owner.lookup(ByteConverter.readInt(this.buffer, 4) & 0xffffff);
                        value.type = 5;
                        byte[] data = new byte[this.buffer.length - 14 - name.length() * 2];
                        System.arraycopy(this.buffer, dataStart, data, 0, data.length);
                        BinaryValue binary = new BinaryValue(node.address, value.id, data);
                        value.value = binary;
                        binary.format = 4;
                        binary.header = name;
                        valueCount++;
                    }
                    break;
                }
                // Format-1 binary: the long at 8 is the header, and the data runs from 18 to the
                // block end, so bytes 16 and 17 are skipped; e.g. a 30-byte block yields 12 data
                // bytes.
                case 9: {
                    this.buffer = this.input.readBlock();
                    if (valueCount < 2) {
                        TypedValue value = new TypedValue(ByteConverter.readInt(this.buffer, 0));
                        values[valueCount] = value;
                        value.ref = this.owner.lookup(ByteConverter.readInt(this.buffer, 4) & 0xffffff);
                        value.type = 5;
                        byte[] data = new byte[this.buffer.length - 18];
                        System.arraycopy(this.buffer, 18, data, 0, data.length);
                        BinaryValue binary = new BinaryValue(node.address, value.id, data);
                        value.value = binary;
                        binary.format = 1;
                        binary.header = ByteConverter.readLong(this.buffer, 8);
                        valueCount++;
                    }
                    break;
                }
                // The constant is decoded from 8 with the owner before the count check, so
                // decoding happens even for a third or later value. It is stored as type 4, like a
                // string.
                case 62: {
                    this.buffer = this.input.readBlock();
                    DecodedConstant constant = ConstantDecoder.decode(this.buffer, 8, this.owner);
                    if (valueCount < 2) {
                        TypedValue value = new TypedValue(ByteConverter.readInt(this.buffer, 0));
                        values[valueCount] = value;
                        value.ref = this.owner.lookup(ByteConverter.readInt(this.buffer, 4) & 0xffffff);
                        value.type = 4;
                        value.value = constant;
                        valueCount++;
                    }
                    break;
                }
                case 410: {
                    int pos = this.input.position();
                    this.mark = pos;
                    this.input.seek(pos);
                    scanning = false;
                    break;
                }
                // Nested blocks are read in full even past the second, so the reader moves beyond
                // their closing 506.
                case 505: {
                    NestedBlock block = readNestedBlock();
                    if (blockCount < 2) {
                        blocks[blockCount] = block;
                        blockCount++;
                    }
                    break;
                }
                default: {
                    int pos = this.input.position();
                    this.mark = pos;
                    this.input.seek(pos);
                    break;
                }
            }
        }
        // A non-8 block is dropped only now, after all its nested tags have been consumed.
        if (header.kind != 8) {
            return null;
        }
        int blockIndex;
        // When a lead block is requested and not skipped, the first kept block is the lead and the
        // second the main block; otherwise the first is the main block. E.g. bits 0x0100 give
        // leadBlock = blocks[0] and block = blocks[1], while 0x0300 gives block = blocks[0].
        // Missing entries stay null.
        if (node.hasLeadBlock && !skipLead) {
            node.leadBlock = blocks[0];
            blockIndex = 1;
        } else {
            blockIndex = 0;
        }
        node.block = blocks[blockIndex];
        int valueIndex;
        // A non-zero valueMode likewise moves value to the second slot. E.g. bits 0x0008 give
        // mapCode(1) = 6, so leadValue = values[0] and value = values[1].
        if (valueMode != 0) {
            node.leadValue = values[0];
            valueIndex = 1;
        } else {
            valueIndex = 0;
        }
        node.value = values[valueIndex];
        return node;
    }

    /**
     * Reads byte 14 bits 1 and 4, the ints at 15 and 19 and data at 23, then consumes nested tags
     * up to 420. Each 505 nested block replaces any earlier one, so only the last is kept.
     */
    BaseInfo readAnnotationInfo() {
        AnnotationInfo node = new AnnotationInfo();
        this.buffer = this.input.readBlock();
        node.count = readMemberHeader(this.buffer, 0).count;
        node.visible = (this.buffer[14] & 255 & 1) != 0;
        node.inherited = (this.buffer[14] & 255 & 4) != 0;
        node.start = ByteConverter.readInt(this.buffer, 15);
        node.limit = ByteConverter.readInt(this.buffer, 19);
        // A limit of Integer.MAX_VALUE is stored as 0; e.g. start 10 with limit 0x7FFFFFFF leaves
        // start 10 and limit 0.
        if (node.limit == Integer.MAX_VALUE) {
            node.limit = 0;
        }
        node.detail = ByteReader.readData(this.buffer, 23);
        boolean scanning = true;
        while (scanning) {
            this.tag = this.input.next();
            if (this.tag == 420) {
                int pos = this.input.position();
                this.mark = pos;
                this.input.seek(pos);
                scanning = false;
            } else if (this.tag == 505) {
                node.block = readNestedBlock();
            } else {
                int pos2 = this.input.position();
                this.mark = pos2;
                this.input.seek(pos2);
            }
        }
        return node;
    }

    /**
     * Maps a 3-bit code to 0, 6, 1, 4, 2, 5 for inputs 0 to 5, and to 0 for 6, 7 or any other
     * input. The non-zero results are the numbers readCodeInfo assigns to TypedValue.type.
     * readCodeInfo's value placement only checks whether the result is 0.
     */
    static int mapCode(int val) {
        switch (val) {
            case 0:
                return 0;
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 4;
            case 4:
                return 2;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}

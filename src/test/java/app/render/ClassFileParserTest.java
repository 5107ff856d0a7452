/*
 * Builds little-endian binary records with a RecordSink and checks that ClassFileParser.parseBody
 * turns a run of them into typed nodes collected in the ParseContext's calc list. The helpers lay
 * out the bytes: member writes the 14-byte header that most records start with, text a
 * length-prefixed UTF-16 string, attribute a sized attribute, and block a four-record major/minor
 * group. parse feeds the sink's bytes to a Reader, parses with a constant pool holding "first" and
 * "second", and requires the reader to stop right before the record that follows 403. The tests
 * cover the node kinds, the header flag bits, what a code node keeps from the records after it,
 * and each value kind.
 */
package app.render;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ClassFileParserTest {
    /**
     * Every payload is written in this byte order. Absolute puts such as putInt(14, 77) count
     * bytes from the start of the record, and relative puts continue from the buffer's position.
     */
    private static ByteBuffer body(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] text(String value) {
        // The char count comes first, then one 2-byte code unit per char, so "tag" takes 4 + 3 * 2
        // = 10 bytes.
        ByteBuffer buffer = body(4 + 2 * value.length()).putInt(value.length());
        for (int i = 0; i < value.length(); i++) {
            buffer.putShort((short) value.charAt(i));
        }
        return buffer.array();
    }

    private static byte[] cat(byte[]... parts) {
        // Joins the parts in argument order, so a variable-length string can follow a fixed-size
        // buffer in one record payload.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < parts.length; i++) {
            out.write(parts[i], 0, parts[i].length);
        }
        return out.toByteArray();
    }

    private static byte[] id(int first) {
        // Only the first byte is set, so ids built from different numbers differ and can be told
        // apart with assertArrayEquals.
        byte[] value = new byte[16];
        value[0] = (byte) first;
        return value;
    }

    /**
     * A member record of the given size whose 14-byte header has index, kind, flag bits and count.
     */
    private static ByteBuffer member(int size, int index, int kind, int flags, int count) {
        // The header is size (4 bytes), index (4), kind (2), flags (2) and count (2), 14 bytes in
        // all. The size field equals the buffer length, and the position is left at 14 so that
        // callers' relative puts land right after the header.
        ByteBuffer buffer = body(size).putInt(size).putInt(index).putShort((short) kind).putShort((short) flags);
        buffer.putShort((short) count);
        return buffer;
    }

    /**
     * An attribute as TypeInfo keeps it: header size, header, content size, content.
     */
    private static byte[] attribute(int headerSize, int contentSize) {
        // The header size sits at 0 and the content size at 4 + headerSize, and the other bytes
        // stay zero. attribute(2, 3) is therefore 8 + 2 + 3 = 13 bytes, which the first test reads
        // back as loader.length 13, and attribute(0, 1) gives origin.length 9.
        return body(8 + headerSize + contentSize).putInt(headerSize).putInt(4 + headerSize, contentSize).array();
    }

    private static ClassContext context() {
        // The pool entries are kept in the order "first", "second". The lead value's ref "second"
        // in the code node test is resolved from this pool.
        ConstantPool pool = new ConstantPool();
        pool.getEntries().items.add("first");
        pool.getEntries().items.add("second");
        ClassContext context = new ClassContext();
        context.constantPool = pool;
        return context;
    }

    private static ArrayList parse(RecordSink sink) {
        // A reader over all written records is needed because parseBody consumes records until
        // 403. Reading 999 next proves that parsing stopped there without taking the following
        // record.
        ParseContext context = new ParseContext(null);
        Reader reader = new Reader(sink.toByteArray());
        new ClassFileParser(context()).parseBody(reader, context);
        assertEquals("the run ends after 403", 999, reader.next());
        return context.calc.nodes;
    }

    private static void code(RecordSink sink, int kind, int bits) {
        // A 34-byte code record with 77 at offset 14, 5 at 18 and the flag bits at 22. The 77
        // comes back as CodeInfo.address and as a BinaryValue's address. Callers close it with a
        // 410 record, and records written in between are read into this node.
        sink.writeRecord(409, member(34, 0, kind, 0, 0).putInt(14, 77).putInt(18, 5).putShort(22, (short) bits).array());
    }

    private static void block(RecordSink sink, int major, int minor) {
        // The 507 payload holds major then minor as shorts, so block(sink, 2, 1) yields
        // block.major 2 and block.minor 1.
        sink.writeRecord(505, new byte[3]);
        sink.writeRecord(1, new byte[2]);
        sink.writeRecord(507, body(4).putShort((short) major).putShort((short) minor).array());
        sink.writeRecord(506, new byte[0]);
    }

    @Test
    public void readsARunOfMemberRecordsIntoNodes() {
        RecordSink sink = new RecordSink();
        // Index 7 and count 2 go in the header; the id and the int 9 that follow become
        // header.value and header.size.
        sink.writeRecord(418, member(34, 7, 0, 0, 2).put(id(5)).putInt(9).array());
        // Of the two ints after the header, the test expects the second (6) as position, followed
        // by the id kept as content.
        sink.writeRecord(421, member(38, 0, 0, 0, 3).putInt(4).putInt(6).put(id(8)).array());
        ByteBuffer field = member(50, 0, 0, 0, 1).putInt(11).putInt(12).put((byte) 3).put((byte) 0);
        // The ints 100 and 5 at the end of the payload add up to the expected offset of 105.
        field.put((byte) 130).put((byte) 1).put(id(4)).putInt(100).putInt(5);
        sink.writeRecord(416, cat(field.array(), text("tag")));
        // The short 6 becomes code. The byte at 19 packs 4 above its two low bits (4 << 2 | 2 =
        // 18), and the test expects stamp 4.
        ByteBuffer type = member(37, 21, 34, 1, 0).putShort((short) 6).put((byte) 2).put(19, (byte) (4 << 2 | 2));
        type.put(20, (byte) 9).put(21, (byte) 1).put(25, (byte) (1 << 2 | 2)).put(26, (byte) 3).put(27, (byte) 1);
        // An int of -1 marks an absent entry in the tail of the type record; layout, read from one
        // of these, stays null.
        byte[] none = body(4).putInt(-1).array();
        // The two strings, the two attributes and the four -1 markers are read back in order as
        // buffer, loader, footer, the absent entries, origin and meta.
        sink.writeRecord(415, cat(type.array(), text("buf"), attribute(2, 3), text("foot"), none, none, none, none,
                attribute(0, 1), none, none, none, none, text("meta")));
        // Flag bits 3 give isSynthetic and isLocal, and count 4 becomes order. The two strings
        // become path and then text.
        sink.writeRecord(413, cat(member(14, 31, 0, 3, 4).array(), text("p"), text("t")));
        // The short 0xFFFE compares equal to the int 65534, so pos is read unsigned; flag bits 2
        // give isStatic but not isPublic.
        sink.writeRecord(414, cat(member(16, 41, 0, 2, 5).putShort((short) 0xFFFE).array(), text("s")));
        sink.writeRecord(412, member(30, 0, 44, 0, 0).put(id(6)).array());
        // The records from here up to 406 become the three regions of this method node (entry,
        // code, annotation) and are not counted among the ten top-level nodes.
        sink.writeRecord(405, member(31, 51, 2, 1, 6).put((byte) 1).put(id(7)).array());
        // An entry record has no member header. It starts with the unsigned tag index 0xFFFF and
        // then kind 3, and its fields resume at byte 9 after the skipped bytes. No string follows
        // it, so the entry's text stays null.
        ByteBuffer entry = body(35).putShort((short) 0xFFFF).put((byte) 3).put((byte) 2);
        entry.position(9);
        entry.put(id(2)).putInt(13).putInt(14).putShort((short) 15);
        sink.writeRecord(404, entry.array());
        code(sink, 8, 0);
        sink.writeRecord(410, new byte[0]);
        sink.writeRecord(419, member(39, 0, 0, 0, 0).array());
        sink.writeRecord(420, new byte[0]);
        sink.writeRecord(406, new byte[0]);
        // Kind 9 in the header becomes header.kind, the second id becomes aux, and the short
        // 0x8001 is read unsigned as 32769 for choice.
        ByteBuffer container = member(48, 0, 9, 0, 0).put(id(1)).put(id(2)).putShort((short) 0x8001);
        sink.writeRecord(407, container.array());
        // Only bytes 2 and 3 are set. Unlike the method's entry, this one is followed by a string,
        // which it keeps as text "long".
        ByteBuffer longEntry = body(35).put(2, (byte) 1).put(3, (byte) 1);
        sink.writeRecord(404, cat(longEntry.array(), text("long")));
        sink.writeRecord(408, new byte[0]);
        code(sink, 3, 0);
        sink.writeRecord(410, new byte[0]);
        // Count 8 and flag byte 5 give visible and inherited. The int 16 becomes start, and the
        // test expects limit 0 for Integer.MAX_VALUE.
        ByteBuffer annotation = member(39, 0, 0, 0, 8).put((byte) 5).putInt(16).putInt(Integer.MAX_VALUE);
        sink.writeRecord(419, annotation.put(id(3)).array());
        // This block, written before 420 closes the annotation, becomes annotationInfo.block with
        // major 2 and minor 1.
        block(sink, 2, 1);
        sink.writeRecord(420, new byte[0]);
        sink.writeRecord(500, new byte[4]);
        sink.writeRecord(403, new byte[0]);
        sink.writeRecord(999, new byte[0]);

        ArrayList nodes = parse(sink);
        // Ten nodes, because the entry, code and annotation records that sit inside the method and
        // container records become regions of those nodes rather than top-level entries.
        assertEquals(10, nodes.size());
        ClassHeaderInfo header = (ClassHeaderInfo) nodes.get(0);
        assertEquals(2, header.count);
        assertEquals(7, header.index);
        assertArrayEquals(id(5), header.value);
        assertEquals(9, header.size);
        SimpleInfo simple = (SimpleInfo) nodes.get(1);
        assertEquals(3, simple.count);
        assertEquals(6, simple.position);
        assertArrayEquals(id(8), simple.content);
        FieldInfo fieldInfo = (FieldInfo) nodes.get(2);
        assertEquals(11, fieldInfo.index);
        assertEquals(1, fieldInfo.mode);
        assertTrue(fieldInfo.compress && fieldInfo.secret && fieldInfo.shared);
        assertArrayEquals(id(4), fieldInfo.guid);
        assertEquals(105, fieldInfo.offset);
        assertEquals("tag", fieldInfo.tag);
        TypeInfo typeInfo = (TypeInfo) nodes.get(3);
        assertEquals(21, typeInfo.classIndex);
        assertTrue(typeInfo.isPublic && typeInfo.stateless && typeInfo.conf && typeInfo.runtime);
        assertTrue(typeInfo.isCritical && typeInfo.input && typeInfo.isTimed);
        assertFalse(typeInfo.cfg || typeInfo.globals);
        assertEquals(6, typeInfo.code);
        assertEquals(4, typeInfo.stamp);
        assertEquals(9, typeInfo.modSlot);
        assertEquals(1, typeInfo.mirror);
        assertEquals(3, typeInfo.composite);
        assertEquals("buf", typeInfo.buffer);
        assertEquals(13, typeInfo.loader.length);
        assertEquals("foot", typeInfo.footer);
        assertNull(typeInfo.layout);
        assertEquals(9, typeInfo.origin.length);
        assertEquals("meta", typeInfo.meta);
        NameInfo name = (NameInfo) nodes.get(4);
        assertEquals(31, name.labelIndex);
        assertTrue(name.isSynthetic && name.isLocal);
        assertEquals(4, name.order);
        assertEquals("p", name.path);
        assertEquals("t", name.text);
        OptionInfo option = (OptionInfo) nodes.get(5);
        assertEquals(41, option.measure);
        assertFalse(option.isPublic);
        assertTrue(option.isStatic);
        assertEquals(5, option.run);
        assertEquals(0xFFFE, option.pos);
        assertEquals("s", option.span);
        assertEquals(1, ((TokenInfo) nodes.get(6)).type);
        assertArrayEquals(id(6), ((TokenInfo) nodes.get(6)).guid);
        MethodInfo method = (MethodInfo) nodes.get(7);
        assertEquals(51, method.index);
        assertTrue(method.blocked && method.track);
        assertFalse(method.radar);
        assertEquals(6, method.size);
        assertEquals(3, method.level);
        assertArrayEquals(id(7), method.detail);
        assertEquals(3, method.regions().nodes.size());
        EntryNode methodEntry = (EntryNode) method.regions().nodes.get(0);
        assertEquals(0xFFFF, methodEntry.tagIndex);
        assertEquals(3, methodEntry.kind);
        assertTrue(methodEntry.isDouble);
        assertFalse(methodEntry.isLong);
        assertArrayEquals(id(2), methodEntry.value);
        assertEquals(14, methodEntry.size);
        assertEquals(15, methodEntry.flags);
        assertNull(methodEntry.text);
        assertEquals(77, ((CodeInfo) method.regions().nodes.get(1)).address);
        assertTrue(method.regions().nodes.get(2) instanceof AnnotationInfo);
        ContainerInfo containerInfo = (ContainerInfo) nodes.get(8);
        assertEquals(9, containerInfo.header.kind);
        assertArrayEquals(id(2), containerInfo.aux);
        assertEquals(0x8001, containerInfo.choice);
        assertEquals("long", ((EntryNode) containerInfo.regions().nodes.get(0)).text);
        AnnotationInfo annotationInfo = (AnnotationInfo) nodes.get(9);
        assertEquals(8, annotationInfo.count);
        assertTrue(annotationInfo.visible && annotationInfo.inherited);
        assertEquals(16, annotationInfo.start);
        assertEquals(0, annotationInfo.limit);
        assertArrayEquals(id(3), annotationInfo.detail);
        assertEquals(2, annotationInfo.block.major);
        assertEquals(1, annotationInfo.block.minor);
    }

    @Test
    public void readsTheMemberHeaderFlags() {
        // The flag byte at offset 10 is 12 (binary 1100): readonly and deleted are set, while
        // hidden and locked stay clear.
        MemberHeader header = ClassFileParser.readMemberHeader(member(14, 3, 0, 0, 0).put(10, (byte) 12).array(), 0);
        assertFalse(header.hidden || header.locked);
        assertTrue(header.readonly && header.deleted);
    }

    @Test
    public void keepsTwoValuesAndTwoBlocksOfACodeNodeAndTheirLeads() {
        RecordSink sink = new RecordSink();
        // Value mode 1 and a lead block that is not skipped; one 100-byte member.
        ByteBuffer code = member(134, 0, 8, 0, 0).putInt(14, 77).putInt(18, 5).putShort(22, (short) (1 << 3 | 0x100 | 0x40));
        // The byte 200 comes back as priority 200, so it is read unsigned. The int 100 at offset
        // 30 is the size of the one member that starts at offset 34.
        code.put(24, (byte) 200).put(25, (byte) 5).putInt(30, 100);
        // Member fields sit at offsets counted from 34: headerSize 42 at 34, majorValue 11 at 98,
        // sizeValue 9 at 106.
        code.putInt(34, 42).putInt(98, 11).put(102, (byte) 2).putShort(106, (short) 9).put(108, (byte) 1);
        code.put(110, (byte) 3).put(111, (byte) 4).put(112, (byte) 5).put(122, (byte) 2);
        // Byte 126 holds 2 << 1 and the test expects hue kind 2. The bytes 1, 2, 3 at 130..132
        // form hue value 0x010203, with the first byte highest.
        code.put(126, (byte) (2 << 1)).put(130, (byte) 1).put(131, (byte) 2).put(132, (byte) 3);
        sink.writeRecord(409, code.array());
        // Of the three value records, the first becomes leadValue (id 1, value -4, ref "second")
        // and the second becomes value, with the byte 250 read unsigned. The third is not asserted
        // on.
        sink.writeRecord(2, body(12).putInt(1).putInt(0x01000001).putInt(-4).array());
        sink.writeRecord(3, body(9).putInt(2).putInt(0).put((byte) 250).array());
        sink.writeRecord(5, body(16).putInt(3).putInt(0).putLong(5L).array());
        // Of the three blocks, the first becomes leadBlock (major 1) and the second becomes block
        // (minor 4). The third is not asserted on.
        block(sink, 1, 2);
        block(sink, 3, 4);
        block(sink, 5, 6);
        sink.writeRecord(410, new byte[0]);
        sink.writeRecord(403, new byte[0]);
        sink.writeRecord(999, new byte[0]);

        CodeInfo node = (CodeInfo) parse(sink).get(0);
        assertTrue(node.isVirtual && node.hasLeadBlock && node.isShared && node.isFixed);
        assertFalse(node.isInline || node.isLocked);
        assertEquals(200, node.priority);
        assertEquals(5, node.length);
        assertEquals(1, node.leadValue.id);
        assertEquals(6, node.leadValue.type);
        assertEquals(-4, node.leadValue.value);
        assertEquals("second", node.leadValue.ref);
        assertEquals(250, node.value.value);
        assertEquals(1, node.leadBlock.major);
        assertEquals(4, node.block.minor);
        ClassMember member = node.members[0];
        assertEquals(42, member.headerSize);
        assertEquals(11, member.majorValue);
        assertTrue(member.usesSize && member.warning);
        assertFalse(member.restricted || member.info);
        assertEquals(9, member.sizeValue);
        assertEquals(3, member.typeCode);
        assertEquals(4, member.flags);
        assertEquals(5, member.idValue);
        assertEquals("Minor", member.severity);
        assertEquals(2, member.hue.kind);
        assertEquals(0x010203, member.hue.value);
    }

    /**
     * The value a code node keeps from one value record of the given tag and payload.
     */
    private static TypedValue value(int tag, byte[] payload) {
        // The kind-8 code record with zero bits is followed by one value record; 8 zero bytes
        // precede the payload, and 410 closes the node before 403 ends the run.
        RecordSink sink = new RecordSink();
        code(sink, 8, 0);
        sink.writeRecord(tag, cat(new byte[8], payload));
        sink.writeRecord(410, new byte[0]);
        sink.writeRecord(403, new byte[0]);
        sink.writeRecord(999, new byte[0]);
        return ((CodeInfo) parse(sink).get(0)).value;
    }

    @Test
    public void readsEachKindOfValue() {
        // Tag 1 with no payload yields type 0 and a null value.
        assertEquals(0, value(1, new byte[0]).type);
        assertNull(value(1, new byte[0]).value);
        assertEquals(2, value(4, new byte[] {1}).type);
        // assertSame shows that a one-byte tag-4 payload maps to the shared DefaultColors.TRUE or
        // FALSE instances.
        assertSame(DefaultColors.TRUE, value(4, new byte[] {1}).value);
        assertSame(DefaultColors.FALSE, value(4, new byte[] {0}).value);
        assertEquals(4, value(6, text("six")).type);
        assertEquals("six", value(6, text("six")).value);
        // The string becomes the binary header and the last two bytes (7, 8) become data. The
        // address 77 is taken from the enclosing code record.
        TypedValue named = value(8, cat(text("n"), new byte[] {0, 0, 7, 8}));
        assertEquals(5, named.type);
        BinaryValue binary = (BinaryValue) named.value;
        assertEquals("n", binary.header);
        assertEquals(4, binary.format);
        assertArrayEquals(new byte[] {7, 8}, binary.data);
        assertEquals(77, binary.address);
        // With tag 9 the header is the long 33 rather than a string; body(10) leaves two zero
        // bytes after it, and only the final byte 9 is kept as data.
        binary = (BinaryValue) value(9, cat(body(10).putLong(33L).array(), new byte[] {9})).value;
        assertEquals(33L, binary.header);
        assertEquals(1, binary.format);
        assertArrayEquals(new byte[] {9}, binary.data);
        // Tag 62 also reports type 4, like a plain string, but its value is a DecodedConstant that
        // holds the text.
        TypedValue constant = value(62, text("c"));
        assertEquals(4, constant.type);
        assertEquals("c", ((DecodedConstant) constant.value).text);
    }
}

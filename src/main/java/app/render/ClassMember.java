/*
 * Holds the settings of one member as plain fields. The constructor fixes the pool, the source
 * object and the shared flag. Each setter stores one value with no check and no side effect, so
 * the setters may be called in any order.
 */
package app.render;

/**
 * One 100-byte member of a code node.
 */
class ClassMember {
    ConstantPool resolver;
    Object source;
    boolean shared;
    int headerSize;
    int majorValue;
    boolean usesSize;
    boolean restricted;
    short sizeValue;
    boolean warning;
    boolean info;
    int typeCode;
    byte flags;
    byte idValue;
    String severity;
    Value hue;

    /**
     * No setter changes resolver, source or shared; they are only set here or by direct field
     * access.
     */
    ClassMember(ConstantPool resolver, Object source, boolean shared) {
        this.resolver = resolver;
        this.source = source;
        this.shared = shared;
    }

    void setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
    }

    void setMajorValue(int majorValue) {
        this.majorValue = majorValue;
    }

    void setUsesSize(boolean usesSize) {
        this.usesSize = usesSize;
    }

    void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    void setSizeValue(short sizeValue) {
        this.sizeValue = sizeValue;
    }

    void setWarning(boolean warning) {
        this.warning = warning;
    }

    void setInfo(boolean info) {
        this.info = info;
    }

    void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    void setFlags(byte flags) {
        this.flags = flags;
    }

    void setIdValue(byte idValue) {
        this.idValue = idValue;
    }

    void setSeverity(String severity) {
        this.severity = severity;
    }

    void setHue(Value hue) {
        this.hue = hue;
    }
}

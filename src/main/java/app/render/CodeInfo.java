package app.render;

/**
 * Record 409 ... 410: flags, members, and the values and nested blocks read inside it.
 */
class CodeInfo extends BaseInfo {
    int address;
    short length;
    boolean isVirtual;
    boolean isInline;
    boolean hasLeadBlock;
    boolean isOverride;
    boolean isHidden;
    boolean isDefault;
    int priority;
    boolean isShared;
    boolean isLocked;
    boolean isFixed;
    ClassMember[] members;
    NestedBlock leadBlock;
    NestedBlock block;
    TypedValue leadValue;
    TypedValue value;
}

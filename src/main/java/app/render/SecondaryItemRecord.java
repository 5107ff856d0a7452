package app.render;

/**
 * A secondary-block item, 453: between the block's 451 and the item's closing 454.
 */
class SecondaryItemRecord extends BaseRecord {
    SecondaryItemRecord(OptionItem item) {
        super(453);
        this.data = item.data;
    }
}

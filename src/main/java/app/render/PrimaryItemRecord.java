package app.render;

/**
 * A primary-block item, 457: between the block's 455 and the item's closing 458.
 */
class PrimaryItemRecord extends BaseRecord {
    PrimaryItemRecord(OptionItem item) {
        super(457);
        this.data = item.data;
    }
}

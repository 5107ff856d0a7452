package app.render;

/**
 * One item of an option set's buffer; data is the body of the record that stands for it.
 */
class OptionItem {
    byte[] data;
}

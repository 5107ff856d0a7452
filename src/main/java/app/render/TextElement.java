/*
 * Holds a piece of text, read back through getText.
 */
package app.render;

class TextElement {
    String text;

    String getText() {
        return this.text;
    }
}

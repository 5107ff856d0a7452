package app.render;

/**
 * The area fill of a text frame or an axis: a fill state owned by the slide, with no drawing
 * context of its own.
 */
class TextBox extends FillState implements TextBoxModel {
    TextBox(Slide owner) {
        super(null, owner, 0);
    }

    void dispose() {
        this.release();
    }
}

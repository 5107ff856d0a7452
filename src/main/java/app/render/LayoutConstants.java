package app.render;

/**
 * Numbers text layout shares.
 */
class LayoutConstants {
    // height of a super- or subscript run against its font size
    static float scriptScale = 2.0F / 3.0F;
}

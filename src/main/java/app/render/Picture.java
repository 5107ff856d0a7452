package app.render;

/**
 * An image placed at x, y, with its bytes and its scale in percent across and down.
 */
class Picture {
    int x;
    int y;
    byte[] data;
    int scaleX;
    int scaleY;

    Picture(int x, int y, byte[] data, int scaleX, int scaleY) {
        this.x = x;
        this.y = y;
        this.data = data;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}

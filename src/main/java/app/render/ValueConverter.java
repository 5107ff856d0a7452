package app.render;

/**
 * A Scaler for row sizes given in twips: scale turns a twips size into its internal units, and
 * update sets the pixels per twip.
 */
interface ValueConverter extends Scaler {
    int scale(int size);

    void update(double ratio);
}

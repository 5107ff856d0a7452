package app.render;

/**
 * The format of a picture: its image type (2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB).
 */
class FormatInfo {
    byte imageType;
}

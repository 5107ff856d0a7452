package app.render;

import app.render.stream.model.FontInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * What a line layout works on and gives back. The constructor's arguments go to wrapText
 * (multiSegment), newlineFlag (wrapFlag, where the line reports that a break ended it), maxExtent
 * (lineHeight, the least height of the line), fontScale (spacing, which scales run heights),
 * paragraph (format), lineWidth and wrapLimit (availableWidth) and scaleFactors (verticalOffset;
 * index 1 scales run advances). The line fills items with placed runs, maxExtent with its tallest
 * run, totalWidth with the width used and endsWithNewline. Font metrics are left to a subclass.
 */
abstract class TextLineBase {
    // device pixels per inch that advances are measured in
    static float resolution = 96.0F;
    boolean wrapText;
    boolean[] newlineFlag;
    float maxExtent;
    float fontScale;
    LayoutFormat paragraph;
    float lineWidth;
    float wrapLimit;
    double[] scaleFactors;
    List items = new ArrayList();
    float totalWidth;
    boolean endsWithNewline;

    TextLineBase(boolean multiSegment, boolean[] wrapFlag, float lineHeight, float spacing, LayoutFormat format,
            float availableWidth, double[] verticalOffset) {
        this.wrapText = multiSegment;
        this.newlineFlag = wrapFlag;
        this.maxExtent = lineHeight;
        this.fontScale = spacing;
        this.paragraph = format;
        this.lineWidth = availableWidth;
        this.wrapLimit = availableWidth;
        this.scaleFactors = verticalOffset;
    }

    abstract float scaledFontSize(int fontSize, float fontScale);

    abstract float baselineOffset(FontInfo metrics, float fontHeight, TextSegment run);

    abstract float advanceWidth(FontInfo metrics, TextSegment run);

    abstract float textHeight(FontInfo metrics, String text, float fontHeight);
}

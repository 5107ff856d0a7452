package app.render;

import app.render.stream.model.FontInfo;

/**
 * A line layout that measures runs with their fonts' metrics.
 */
class FontLineLayout extends LineLayout {
    FontLineLayout(boolean multiSegment, boolean[] wrapFlag, float lineHeight, float spacing, LayoutFormat format,
            float availableWidth, double[] verticalOffset) {
        super(multiSegment, wrapFlag, lineHeight, spacing, format, availableWidth, verticalOffset);
    }

    @Override
    float scaledFontSize(int fontSize, float fontScale) {
        return fontSize * fontScale;
    }

    /**
     * From the top of the line to the run's baseline.
     */
    @Override
    float baselineOffset(FontInfo metrics, float fontHeight, TextSegment run) {
        return metrics.ascent(fontHeight);
    }

    /**
     * One glyph cell, the advance of the digit 0, at the run's font size, in device pixels at the resolution.
     */
    @Override
    float advanceWidth(FontInfo metrics, TextSegment run) {
        return metrics.advance("0", run.record.getFontSize()) * TextLineBase.resolution / 72.0F;
    }

    @Override
    float textHeight(FontInfo metrics, String text, float fontHeight) {
        return metrics.height(fontHeight);
    }
}

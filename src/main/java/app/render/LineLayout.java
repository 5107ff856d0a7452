/*
 * Lays out one paragraph's text runs into a single line. When wrapping or alignment mode 6
 * applies, layoutLines asks breakLine how many leading runs fit within wrapLimit. It places only
 * those through addSegment and removes them, so the rest stay in the list for later lines;
 * otherwise it places every run and empties the list. addSegment advances a shared x position and
 * tracks the tallest run, and the final x becomes the line's totalWidth.
 */
package app.render;

import java.util.ArrayList;

import app.render.common.util.StringUtil;
import app.render.common.util.collection.ListUtil;
import app.render.stream.model.FontInfo;
import app.render.stream.model.Glyph;
import app.render.stream.model.GlyphSplitter;

abstract class LineLayout extends TextLineBase {

    protected LineLayout(boolean multiSegment, boolean[] wrapFlag,
                         float lineHeight, float spacing,
                         LayoutFormat format,
                         float availableWidth, double[] verticalOffset) {
        super(multiSegment, wrapFlag, lineHeight, spacing, format,
              availableWidth, verticalOffset);
    }

    /**
     * Append the given segment to the line, accumulating x position and width.
     */
    private void addSegment(TextSegment segment, float[] x) {
        // x is a one-element array used as an in-out parameter, so the caller receives the
        // advanced position.
        FontInfo metrics = FontRegistry.getInstance().getFont(
                segment.record.getFontName(),
                segment.record.getFontStyle(),
                false);
        float fontHeight = scaledFontSize(segment.record.getFontSize(), fontScale);
        float yOffset = baselineOffset(metrics, fontHeight, segment);
        // Charges each glyph one cell, as breakLine does, converts the width from device
        // resolution to points (72 per inch), then applies scaleFactors[1]. If resolution were 96,
        // an advance of 96 gives 72 before scaling.
        float segWidth = advanceWidth(metrics, segment) * GlyphSplitter.getInstance().split(segment.text).length
                * 72.0F / TextLineBase.resolution
                * (float) scaleFactors[1];

        // Script scaling is applied after the width is computed, so it changes only the height
        // used for maxExtent, not the advance.
        if (segment.record.isSuperscript() || segment.record.isSubscript()) {
            fontHeight *= LayoutConstants.scriptScale;
        }
        
        float segHeight = textHeight(metrics, segment.text, fontHeight);
        if (segHeight > maxExtent) {
            maxExtent = segHeight;
        }
        x[0] += segWidth;
        // The run is recorded with the x position after its own width has been added.
        ListUtil.add(items, new PlacedRun(segment, 0.0f, x[0], segHeight, segWidth, yOffset));
    }

    /**
     * Break current text into lines based on available size.
     */
    private boolean breakLine(ParentRecord record,
                              float width, ArrayList segments,
                              boolean lineLayout, boolean[] newline,
                              float offset, int[] lastSpace) {
        boolean breakLine = false;
        // lastSpace starts at -1 and is incremented once per visited run. While scanning it holds
        // the current run's index, and on return it is the number of leading runs the caller
        // should place.
        lastSpace[0] = -1;

        FontInfo metrics = null;
        ParentRecord currentRecord = null;
        int segIndex = -1;
        float cellWidth = 0.0F;
        float wordWidth = 0.0F;

        for (int i = 0; i < segments.size(); ++i) {
            boolean done = false;
            TextSegment currentSegment = (TextSegment)
                                      segments.get(i);
            newline[0] = false;
            lastSpace[0] += 1;
            if (currentSegment.record == null) {
                currentSegment.record = record;
            }
            
            // Metrics and the per-glyph width are refreshed only when a run's record differs by
            // identity from the previous run's.
            if (metrics == null || currentRecord == null
                    || (currentSegment.record != currentRecord)) {

                metrics = FontRegistry.getInstance().getFont(
                        currentSegment.record.getFontName(),
                        currentSegment.record.getFontStyle(), false);
                
                // Unlike addSegment, this width is not converted from device resolution to points.
                cellWidth = advanceWidth(metrics, currentSegment)
                        * (float) scaleFactors[1];
                currentRecord = currentSegment.record;
            }

            // Run kind 16 forces a break. If the runs just before it ended in a stretch of spaces,
            // those runs are removed and the count is cut back to where the spaces began.
            if (currentSegment.kind == 16) {
                breakLine = true;
                newline[0] = true;
                if (segIndex > -1) {
                    ListUtil.removeRange(segments, segIndex,
                             lastSpace[0] - segIndex);
                    lastSpace[0] = segIndex;
                }
                break;
            }

            // strip NUL characters
            currentSegment.text = StringUtil.replace(currentSegment.text, "\0", "");

            Glyph[] chars = GlyphSplitter.getInstance().split(
                    currentSegment.text);
            
            int j = 0;
            while (j < chars.length) {
                if (chars[j].code == ' ') {
                    // segIndex remembers the run where the current unbroken stretch of spaces
                    // began, and any other glyph clears it.
                    if (segIndex == -1) {
                        segIndex = lastSpace[0];
                    }
                } else {
                    segIndex = -1;
                }

                // wordWidth accumulates over all runs without reset; with a glyph width of 6 and a
                // limit of 20, the fourth glyph gives 24 and triggers the break.
                wordWidth += cellWidth;
                if (wordWidth - 0.0001F > offset) {
                    // When the very first run overflows, the count is raised to 1 so that at least
                    // one run is placed and layout still advances.
                    if (lastSpace[0] == 0) {
                        lastSpace[0] += 1;
                    }
                    breakLine = true;
                    done = true;
                    break;
                }
                ++j;
            }
            
            if (done)
                break;
        }
        
        return breakLine;
    }

    /**
     * Lay out lines of text, breaking as necessary according to the
     * available space.
     */
    void layoutLines() {
        boolean addFlush = false;
        ArrayList segments = paragraph.getRuns();
        ParentRecord parentRecord = paragraph.getFormat().getDefaultRecord();
        boolean wordWrap = paragraph.getFormat().isWordWrap();

        float x = 0.0F;
        if (wordWrap
                || paragraph.getFormat().getHorizontalAlign() == 6
                || paragraph.getFormat().getVerticalAlign() == 6) {
            int[] lastSpace = new int[] {
                                    -1
            };
            addFlush = breakLine(parentRecord,
            lineWidth, segments, wrapText, newlineFlag,
                    wrapLimit, lastSpace);
            // Runs are always taken from the head of the list and removed one by one, so after the
            // loop the list starts with the first run of the next line.
            if (addFlush) {
                for (int i = 0; i < lastSpace[0]; ++i) {
                    TextSegment nextSegment = (TextSegment)
                                               segments.get(0);
                    String segmentText = nextSegment.text;
                    // Empty runs in the placed range are dropped without adding width. Records
                    // need no default here because breakLine already assigned one to every run it
                    // visited.
                    if (segmentText != null
                            && segmentText.length() > 0) {
                        float[] xPos = new float[] {
                                               x
                        };
                        addSegment(nextSegment, xPos);
                        x = xPos[0];
                    }
                    segments.remove(0);
                }

                // When a run remains after the placed ones, an empty leading run is dropped so the
                // next line does not start with it.
                if (segments.size() > 0) {
                    String nextText = ((TextSegment)segments
                                                     .get(0)).text;
                    if (nextText == null || nextText.length() == 0) {
                        segments.remove(0);
                    }
                }
            } else {
                // No break was needed, so every run fits; non-empty runs, or all runs when the
                // paragraph keeps empty ones, are placed in order.
                for (int s = 0; s < segments.size(); ++s) {
                    TextSegment nextSegment = (TextSegment)
                                               segments.get(s);
                    String segmentText = nextSegment.text;
                    if ((segmentText != null 
                                && segmentText.length() > 0) 
                            || paragraph.keepEmptyRuns) {

                        if (nextSegment.record == null) {
                            nextSegment.record = parentRecord;
                        }
                        float[] xPos = new float[] {
                                               x
                        };
                        addSegment(nextSegment, xPos);
                        x = xPos[0];
                    }
                }
                ListUtil.removeRange(segments, 0, segments.size());
            }
        } else {
            for (int s = 0; s < segments.size(); ++s) {
                TextSegment segment = (TextSegment)
                                       segments.get(s);
                if (segment.text != null 
                            && segment.text.length() > 0 
                        || paragraph.keepEmptyRuns) {

                    if (segment.record == null) {
                        segment.record = parentRecord;
                    }
                    // NUL characters are stripped here because this path never goes through
                    // breakLine, which strips them on the wrapping path.
                    segment.text = StringUtil.replace(segment.text, "\0", "");
                    float[] xPos = new float[] {
                                           x
                    };
                    addSegment(segment, xPos);
                    x = xPos[0];
                }
            }
            ListUtil.removeRange(segments, 0, segments.size());
        }

        // totalWidth is the right edge of the last placed run. endsWithNewline copies newlineFlag,
        // which breakLine sets only when it stops on a kind-16 run.
        totalWidth = x;
        endsWithNewline = newlineFlag[0];
    }

}

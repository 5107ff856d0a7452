/*
 * Holds per-cell style data keyed by cell reference. Format entries are used to register number
 * formats with the owning document's format table. Border entries are used to build line-style
 * nodes, which are cached by name. Number format ids are registered on first request and stored
 * back into the entry, with -1 meaning not yet registered.
 */
package app.render;

import java.util.ArrayList;
import java.util.HashMap;

class StyleCache {
    private static final app.render.common.data.lookup.ValueTable unitPattern = new app.render.common.data.lookup.ValueTable(
            "pattern", "du", "d");
    HashMap stylesByName = new HashMap();
    DocumentHandle owner = null;
    private HashMap metricsEntries = new HashMap();
    private HashMap borderEntries = new HashMap();
    private HashMap styleCache = new HashMap();
    HashMap lineCache = new HashMap();
    HashMap widthCache = new HashMap();
    HashMap heightCache = new HashMap();
    HashMap spanCache = new HashMap();
    CopyOptions copyOptions = null;
    HashMap gapCache = new HashMap();
    HashMap pathCache = new HashMap();

    StyleCache(DocumentHandle owner) {
        this.owner = owner;
        this.copyOptions = new CopyOptions(0,
                owner, owner);
    }

    Node buildStyle(String name) {
        // Built nodes are cached by name; names with no border entry or no stroke return null each
        // time and are not cached.
        Node style = (Node) this.styleCache
                .get(name);
        if (style != null) {
            return style;
        }

        BorderEntry borderData = (BorderEntry) this.borderEntries
                .get(name);
        if (borderData != null) {
            StrokeData stroke = borderData.stroke;
            if (stroke != null) {
                Node styleNode = new Node(null);
                // The node is cached before its properties are set, so the cached instance is the
                // one being filled in.
                this.styleCache.put(name, styleNode);
                DashStyle dash = stroke
                        .dash;
                if (dash != null
                        && (dash.type != null)
                        && !"none".equals(dash.type)) {
                    double width = stroke.width;
                    int lineType = 0;
                    // When the table's index for the dash type is not 0, the line type depends
                    // only on width: up to 1 gives 1, up to 2 gives 2, and anything wider gives 5,
                    // so width 1.5 gives 2.
                    if (unitPattern
                            .indexOf(stroke.dash.type) != 0) {
                        if (width <= 1) {
                            lineType = 1;
                        } else if (width <= 2) {
                            lineType = 2;
                        } else {
                            lineType = 5;
                        }
                    } else {
                        ArrayList segments = stroke.dash.segments;
                        // With index 0 and no dash segments, the line type stays 0. Otherwise
                        // round caps give 4 and other caps give 3, and 3 is raised to 8 when the
                        // width exceeds 1.
                        if (segments != null && segments.size() > 0) {
                            if ("round".equals(stroke.cap)) {
                                lineType = 4;
                            } else {
                                lineType = 3;
                            }
                            if (width > 1 && lineType == 3) {
                                lineType = 8;
                            }
                        }
                    }

                    styleNode.setLineType(lineType);
                }

                // The stroke color value is stored under property key 2, and only when the stroke
                // carries a color.
                if (stroke.hasColor) {
                    styleNode.properties.put(
                            2,
                            stroke
                                    .getColor()
                                    .getValue());
                }

                return styleNode;
            }
        }
        return null;
    }

    CellFormat getPaint(String cellRef, String stylePattern) {
        FormatEntry measure = (FormatEntry) this.metricsEntries
                .get(cellRef);
        if (measure == null) {
            return null;
        }
        return measure.format;
    }

    void putMetrics(String cellRef,
            FormatEntry measure) {
        this.metricsEntries.put(cellRef,
                measure);
    }

    void putBorder(String cellRef, BorderEntry border) {
        this.borderEntries.put(cellRef, border);
    }

    /**
     * Returns -1 when the cell has no format entry.
     */
    int measureCell(String cellRef, String format) {
        FormatEntry measure = (FormatEntry) this.metricsEntries
                .get(cellRef);
        if (measure == null) {
            return -1;
        }

        if (format != null) {
            // Results 1 and 2 select the duration and date variants, each with its own cached id;
            // any other result, or a null format, falls through to the general pattern.
            int fmtType = unitPattern
                    .indexOf(format);

            if (fmtType == 1) {

                if (measure.durationFormatId != -1) {
                    return measure.durationFormatId;
                }

                // The same format object is reused for every variant, so its pattern is
                // overwritten with the variant being registered; a missing duration pattern falls
                // back to a built-in one.
                measure.format
                        .setPattern(measure.durationPattern == null
                                ? "[h]\"h\" m\"m\" s\"s\""
                                : measure.durationPattern);

                // The registered id is stored so later calls return it without touching the format
                // table again.
                measure.durationFormatId = this.owner.getFormatTable()
                        .register(measure.format);

                return measure.durationFormatId;
            }
            if (fmtType == 2) {
                if (measure.dateFormatId != -1) {
                    return measure.dateFormatId;
                }

                measure.format.setPattern(measure.datePattern);

                measure.dateFormatId = this.owner.getFormatTable()
                        .register(measure.format);

                return measure.dateFormatId;
            }
        }

        if (measure.formatId != -1) {
            return measure.formatId;
        }

        measure.format.setPattern(measure.pattern);

        measure.formatId = this.owner.getFormatTable().register(
                measure.format);

        return measure.formatId;
    }

}

/*
 * Holds the span state of a Document2: the extents minIndex and maxIndex, the positions width and
 * weight, and an orientation code. It keeps the document's blocks, leftColumn, topRow and cell
 * grid in step with that state. configureSpan normalises a new span, picks orientation 0, 1 or 2,
 * steps back over blank trailing columns and rows of the layout to set leftColumn and topRow, then
 * calls rebuildCells to replace the cell grid. shiftRows and shiftColumns adjust the span and move
 * block anchors when rows or columns shift inside it, passing each entry through RangeShifter. The
 * table reference is shared state that these operations read and write.
 */
package app.render;

import app.render.common.util.collection.ListUtil;
import java.util.ArrayList;

public class ColumnSpan {

    /**
     * Owning document; it supplies topRow, leftColumn, the block list and the layout, and it
     * receives the rebuilt cell grid.
     */
    private Document2 table;
    boolean dirty = false;
    private int minIndex;
    private int maxIndex;
    private int width;
    /**
     * Starts at 3, a value configureSpan and rebuildCells never assign: they set 0 when width and
     * weight are both non-zero, 1 when width is zero and 2 when weight is zero.
     */
    private byte orientation = 3;
    /**
     * Kept as a short and every setter casts to it, so values outside the short range wrap.
     */
    private short weight;

    ColumnSpan(Document2 table) {
        this.table = table;
    }

    byte getOrientation() {
        return this.orientation;
    }

    void setOrientation(byte orientation) {
        this.orientation = orientation;
    }

    void setWidth(int width) {
        this.width = width;
    }

    /**
     * Works on weight, maxIndex and the table's topRow. It acts only when rowIndex lies in
     * [topRow, topRow + maxIndex) and below weight. A span whose maxIndex is 1 or less only
     * accepts non-negative shifts.
     */
    void shiftRows(int rowIndex, int shiftAmount) {
        if (this.weight > rowIndex && (this.maxIndex > 1 || shiftAmount >= 0) && rowIndex >= this.table.topRow && rowIndex < this.table.topRow + this.maxIndex) {
            int newMax;

            // Worked example: maxIndex 3 with shiftAmount -5 gives newMax -2, so the shift is cut
            // to -2 and maxIndex becomes 1; the extent never drops below 1.
            if ((newMax = this.maxIndex + shiftAmount) <= 0) {
                shiftAmount = -this.maxIndex + 1;
                this.maxIndex = 1;
            } else {
                this.maxIndex = newMax;
            }

            ArrayList list = this.table.getBlocks();

            // weight moves by the possibly clamped shift, so it stays in step with the change made
            // to maxIndex.
            this.weight = (short) (this.weight + (short) shiftAmount);
            for (int blockIndex = 0; blockIndex < list.size(); ++blockIndex) {
                Block block = (Block) list.get(blockIndex);

                for (int entryIndex = 0; entryIndex < block.getEntries().size(); ++entryIndex) {
                    Entry entry = (Entry) block.getEntries().get(entryIndex);
                    // One-element array lets RangeShifter report back whether the entry was
                    // dropped.
                    boolean[] removed = {false};

                    RangeShifter.shiftRows(entry, rowIndex, shiftAmount, removed);
                    if (!removed[0]) {
                        block.getEntries().set(entryIndex, entry);
                    }
                }

                // Blocks at or after the shifted row move by the same amount; a result below zero
                // is clamped to row 0.
                if (block.getRow() >= rowIndex) {
                    block.setRow(block.getRow() + shiftAmount);
                    if (block.getRow() < 0) {
                        block.setRow(0);
                    }
                }
            }
        }

    }

    void setSpan(int minIndex, int maxIndex, int width, int weight) {
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
        this.width = width;
        this.weight = (short) weight;
    }

    int getWidth() {
        return this.width;
    }

    void setWeight(int weight) {
        this.weight = (short) weight;
    }

    /**
     * Mirrors shiftRows on width, minIndex and leftColumn; here, entries reported as removed
     * are deleted.
     */
    void shiftColumns(int columnIndex, int shiftAmount) {
        if (this.width > columnIndex && (this.minIndex > 1 || shiftAmount >= 0) && columnIndex >= this.table.leftColumn && columnIndex < this.table.leftColumn + this.minIndex) {
            int newMin;

            // Same clamp as for rows: minIndex never falls below 1, and the shift is cut to match.
            if ((newMin = this.minIndex + shiftAmount) <= 0) {
                shiftAmount = -this.minIndex + 1;
                this.minIndex = 1;
            } else {
                this.minIndex = newMin;
            }

            this.width += shiftAmount;
            ArrayList list = this.table.getBlocks();

            for (int blockIndex = 0; blockIndex < list.size(); ++blockIndex) {
                Block block = (Block) list.get(blockIndex);

                for (int entryIndex = 0; entryIndex < block.getEntries().size(); ++entryIndex) {
                    Entry entry = (Entry) block.getEntries().get(entryIndex);
                    boolean[] removed = {false};

                    RangeShifter.shiftColumns(entry, columnIndex, shiftAmount, removed);
                    if (!removed[0]) {
                        block.getEntries().set(entryIndex, entry);
                    } else {
                        block.getEntries().remove(entryIndex);
                        // Step back so the entry that slid into this index is not skipped on the
                        // next pass.
                        --entryIndex;
                    }
                }

                // an emptied block makes the document refresh its panes
                if (block.getEntries().size() == 0) {
                    // Orientation is saved and written back into the pane state after updatePanes
                    // runs; the early return leaves the remaining blocks unshifted.
                    byte savedOrientation = this.orientation;

                    this.table.updatePanes(this.minIndex == 0 ? 0 : this.minIndex, this.maxIndex == 0 ? 0 : this.maxIndex, this.minIndex, this.maxIndex);
                    this.table.getPaneState().orientation = savedOrientation;
                    return;
                }

                if (block.getColumn() >= columnIndex) {
                    block.setColumn(block.getColumn() + shiftAmount);
                    // Unlike the row case, a column pulled left of columnIndex is clamped to
                    // columnIndex, not to 0.
                    if (block.getColumn() < columnIndex) {
                        block.setColumn(columnIndex);
                    }
                }
            }
        }
    }

    /**
     * Sets the same four fields as setSpan, but width and weight come first in the argument list.
     */
    void initSpan(int width, int weight, int minIndex, int maxIndex) {
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
        this.width = width;
        this.weight = (short) weight;
    }

    int getWeight() {
        return this.weight;
    }

    void setMinIndex(int minIndex) {
        this.minIndex = minIndex;
    }

    /**
     * After this runs, the fields, the orientation, the table's leftColumn and topRow, and its
     * cell grid all reflect the new span.
     */
    void configureSpan(int width, int weight, int minIndex, int maxIndex) {

        // Normalize params
        if (minIndex == 0) {
            // A zero extent forces its matching position to zero, so minIndex 0 drops width and
            // maxIndex 0 drops weight.
            width = 0;
        }

        if (maxIndex == 0) {
            weight = 0;
        }

        if (width == 0 && weight == 0) {
            // Width and weight cannot both be zero
            throw new IllegalArgumentException();
        }

        this.width = width;
        this.weight = (short) weight;
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;

        // Bookkeeping for trailing blanks
        int endCol = 0;
        int endRow = 0;

        // Example: width 0, weight 10, maxIndex 4 gives orientation 1, minIndex 0 and endRow 6;
        // with maxIndex 12 it would be cut to 10 instead, and endRow would stay 0.
        if (width == 0) {

            this.orientation = 1;
            this.minIndex = 0;

            if (maxIndex <= weight) {
                endRow = weight - maxIndex;

            } else {
                this.maxIndex = weight;
            }

        } else if (weight == 0) {

            this.orientation = 2;
            this.maxIndex = 0;

            if (minIndex <= width) {
                endCol = width - minIndex;

            } else {
                this.minIndex = width;
            }

        } else {
            // Both positions are set: each extent is capped at its position, and the leftover
            // becomes the start of the blank-skipping walk.
            this.orientation = 0;

            if (maxIndex > weight) {
                this.maxIndex = weight;

            } else {
                endRow = weight - maxIndex;
            }

            if (minIndex > width) {
                this.minIndex = width;

            } else {
                endCol = width - minIndex;
            }
        }

        // Skip trailing blank columns
        SheetContext sheet = this.table.getLayout();

        if (endCol != 0) {
            // Walks endCol down while that column exists and is blank, stopping at the first
            // missing or non-blank one, or at column 0.
            while (endCol > 0) {
                int column = sheet.getColumns().indexOf(endCol);

                if (column == -1 || !sheet.getColumns().get(column).isBlank()) {
                    break;
                }
                --endCol;
            }
        }

        // Skip trailing blank rows
        if (endRow != 0) {
            // Unlike the column walk, row 0 itself is tested; if it is blank too, endRow reaches
            // -1 and is reset to 0 below.
            while (endRow >= 0) {
                int row = sheet.getRows().indexOf(endRow);

                if (row <= -1 || !sheet.getRows().get(row).isBlank()) {
                    break;
                }
                --endRow;
            }

            if (endRow < 0) {
                endRow = 0;
            }
        }

        // These become the lower bounds for the range checks in shiftRows and shiftColumns, and
        // the anchor of the first block in rebuildCells.
        this.table.leftColumn = endCol;
        this.table.topRow = endRow;

        rebuildCells();
    }

    int getMinIndex() {
        return this.minIndex;
    }

    void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    int getMaxIndex() {
        return this.maxIndex;
    }

    public void setWeightValue(int weight) {
        this.weight = (short) weight;
    }

    /**
     * Replaces the document's cell grid with a new one. Orientations 1 and 2 get two blocks: a
     * type 3 block at (leftColumn, topRow) and a type 1 or 2 block at (width, weight). Orientation
     * 0 gets four blocks, adding a type 2 block at (width, topRow) and a type 1 block at
     * (leftColumn, weight). The orientation chosen here matches configureSpan's choice for the
     * same width and weight.
     */
    void rebuildCells() {
        CellGrid cellGrid = new CellGrid(this.table);

        this.table.setCellGrid(cellGrid);
        Block block;
        Block part;

        if (this.width == 0) {
            part = new Block(3);
            part.setCell(this.table.leftColumn, this.table.topRow);
            ListUtil.add(cellGrid, part);
            block = new Block(1);
            this.orientation = 1;
        } else if (this.weight == 0) {
            part = new Block(3);
            part.setCell(this.table.leftColumn, this.table.topRow);
            ListUtil.add(cellGrid, part);
            block = new Block(2);
            this.orientation = 2;
        } else {
            part = new Block(3);
            part.setCell(this.table.leftColumn, this.table.topRow);
            ListUtil.add(cellGrid, part);
            part = new Block(2);
            part.setCell(this.width, this.table.topRow);
            ListUtil.add(cellGrid, part);
            part = new Block(1);
            part.setCell(this.table.leftColumn, this.weight);
            ListUtil.add(cellGrid, part);
            block = new Block(0);
            this.orientation = 0;
        }

        block.setCell(this.width, this.weight);
        ListUtil.add(cellGrid, block);
    }

    public void setWidthValue(int width) {
        this.width = width;
    }

    public int getWeightValue() {
        return this.weight;
    }

    public int getWidthValue() {
        return this.width;
    }
}

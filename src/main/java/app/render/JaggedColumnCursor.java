/*
 * Cursor down one column of a jagged Tile grid, covering span rows from an anchor row and column;
 * null rows and out-of-range columns count as the empty tile. Row r's array is shifted so that
 * column col lives at col - offsets[r]. reset settles single-row and out-of-grid cases at once;
 * wider windows keep clamped bounds until a bounds query calls advance, which trims minRow/maxRow
 * to the outermost non-empty cells. next, moveTo and rewind move rowIndex over non-empty cells and
 * cache each tile in current and colIndex. update shifts the anchor with the view and calls reset.
 */
package app.render;

class JaggedColumnCursor extends BoardCursor {

  /**
   * Rows may be null or of different lengths, so each access checks the row array and the column
   * first.
   */
  private Tile[][] grid;
  private int span;
  /**
   * Per-row column shift; rows beyond its length, or every row when it is null, are unshifted.
   */
  private int[] offsets;
  private boolean hasOffsets;
  /**
   * Only bounds-checks the anchor column in reset.
   */
  private int width;
  private boolean single;
  /**
   * Anchor position in the grid; row may be negative when the window starts above the grid.
   */
  private int row;
  private int col;
  /**
   * atEnd means minRow/maxRow are final, so advance is not needed again; isResolved reports it.
   */
  private boolean atEnd;
  /**
   * Set by markExhausted when no cell qualifies; bounds queries then return -1 or false.
   */
  private boolean exhausted;
  /**
   * Absolute row bounds: the clamped window before advance, the first and last non-empty rows
   * after it, and -1 once exhausted.
   */
  private int minRow;
  private int maxRow;
  /**
   * current and colIndex cache the tile and array column of the row the cursor is on.
   */
  private Tile current;
  private int rowIndex;
  private int colIndex;

  JaggedColumnCursor(JaggedColumnCursor other) {
    super(other.size, other.emptyTile, other.lastRow, other.lastCol, other.trackRows, other.trackCols);
    this.grid = other.grid;
    this.span = other.span;
    this.offsets = other.offsets;
    this.hasOffsets = other.hasOffsets;
    this.width = other.width;
    this.single = other.single;
    this.row = other.row;
    this.col = other.col;
    this.atEnd = other.atEnd;
    this.exhausted = other.exhausted;
    this.minRow = other.minRow;
    this.maxRow = other.maxRow;
    this.current = other.current;
    this.rowIndex = other.rowIndex;
    this.colIndex = other.colIndex;
  }

  public JaggedColumnCursor(Tile[][] grid, int row, int col, int[] offsets, int span,
                           int size, Tile emptyTile, int lastRow, int lastCol, boolean trackRows, boolean trackCols, int width) {
    super(size, emptyTile, lastRow, lastCol, trackRows, trackCols);
    this.grid = grid;
    this.span = span;
    this.single = span < 2;
    this.offsets = offsets;
    this.hasOffsets = offsets != null;
    this.width = width;
    this.row = row;
    this.col = col;
    reset();
  }

  // Recomputes the covered row range after the anchor row or column changed.
  private void reset() {
    // Starts one row before the anchor, which sends the anchor row down the multi-row path below.
    rowIndex = row - 1;
    colIndex = col;
    atEnd = false;
    exhausted = false;

    // Nothing to cover when the anchor row is below the grid, the column is outside the width or
    // negative, or all span rows lie above row 0 (row <= -span).
    if (row >= grid.length || col >= width || row <= -span || col < 0) {
      atEnd = true;
      markExhausted();
      return;
    }

    // Only one row needs a check when span < 2, when the anchor is the last grid row, or when only
    // row 0 falls inside the window, as with row -2 and span 3.
    if (single || row == grid.length - 1) {
      rowIndex = row;
    } else if (row + span == 1) {
      rowIndex = 0;
    }

    if (rowIndex >= row) {
      atEnd = true;
      // Applies the row's shift before indexing, so a cell in an offset row is found at col -
      // offsets[row].
      if (hasOffsets && rowIndex < offsets.length) {
        colIndex -= offsets[rowIndex];
      }
      if (grid[rowIndex] != null && colIndex >= 0 && colIndex < grid[rowIndex].length) {
        // A single-span cursor keeps its tile even when it is empty, then marks itself exhausted;
        // getTile, rowCursor and matches read current directly for it.
        if (single) {
          markExhausted();
          current = grid[rowIndex][colIndex];
          return;
        }
        current = grid[rowIndex][colIndex];
        // A one-row window with a non-empty tile sets minRow and maxRow to that row, so getTile
        // and next return current without a lookup.
        if (!TileUtils.sameTile(current, emptyTile)) {
          minRow = maxRow = rowIndex;
          return;
        }
      }
      markExhausted();
      return;
    }

    // Multi-row window: bounds are clamped to the grid and narrowed later by advance; e.g. row -2,
    // span 5 gives rows 0 to 2, and next() starts at row 0.
    atEnd = false;
    minRow = Math.max(0, row);
    rowIndex = minRow - 1;
    maxRow = Math.min(row + span, grid.length) - 1;
  }

  // Narrows minRow and maxRow to the first and last non-empty rows.
  private void advance() {
    atEnd = true;
    int c = col;
    Tile[] rowArr;
    // Scans down from minRow to the first row whose shifted cell is non-empty. If no row
    // qualifies, the cursor is marked exhausted.
    do {
      rowArr = grid[minRow];
      if (rowArr != null) {
        c = hasOffsets && minRow < offsets.length ? col - offsets[minRow] : col;
        if (c > -1 && c < rowArr.length && !TileUtils.sameTile(rowArr[c], emptyTile)) {
          if (maxRow > minRow) {
            Tile[] maxRowArr;
            // Then lowers maxRow until its cell is non-empty; minRow already qualifies, so the
            // loop stops there at the latest.
            while (true) {
              maxRowArr = grid[maxRow];
              if (maxRowArr != null) {
                c = hasOffsets && maxRow < offsets.length ? col - offsets[maxRow] : col;
                if (c > -1 && c < maxRowArr.length && !TileUtils.sameTile(maxRowArr[c], emptyTile)) {
                  return;
                }
              }
              // When maxRow meets minRow only one row is non-empty, and current and colIndex cache
              // its tile and column for getTile, next and currentTile.
              --maxRow;
              if (maxRow == minRow) {
                break;
              }
            }
            colIndex = hasOffsets && minRow < offsets.length ? col - offsets[minRow] : col;
            current = grid[minRow][colIndex];
            return;
          }
          // The window already held one row, so minRow's cell becomes the cached tile.
          colIndex = c;
          current = rowArr[c];
          return;
        }
      }
      ++minRow;
    } while (minRow <= maxRow);
    markExhausted();
  }

  private void markExhausted() {
    exhausted = true;
    minRow = -1;
    maxRow = -1;
  }

  @Override
  public int lastIndex() {
    if (!atEnd) {
      advance();
    }
    // Result is relative to the anchor row, like every row value this cursor returns.
    return exhausted ? -1 : maxRow - row;
  }

  @Override
  public Tile getTile(int row, int col) {
    if (single) {
      return current;
    }
    if (exhausted) {
      return emptyTile;
    }
    // Row arguments are relative to the anchor, so row 0 is the anchor row itself.
    int r = this.row + row;
    if (r < minRow || r > maxRow) {
      return emptyTile;
    }
    if (minRow == maxRow) {
      return current;
    }
    Tile[] rowArr = grid[r];
    if (rowArr == null) {
      return emptyTile;
    }
    int c = this.col;
    if (hasOffsets && r < offsets.length) {
      c -= offsets[r];
    }
    return c > -1 && c < rowArr.length ? rowArr[c] : emptyTile;
  }

  @Override
  public void update(ViewChange viewChange) {
    boolean moved = false;
    // Each tracked axis moves the anchor by the view's change and records the new view position;
    // for example lastRow 4 and view row 6 add 2 to row. reset runs only if something moved.
    if (trackRows) {
      int r = viewChange.row;
      if (r != lastRow) {
        row += r - lastRow;
        lastRow = r;
        moved = true;
      }
    }
    if (!trackCols) {
      if (moved) {
        reset();
      }
      return;
    }
    int c = viewChange.column;
    if (c != lastCol) {
      col += c - lastCol;
      lastCol = c;
      moved = true;
    }
    if (moved) {
      reset();
    }
  }

  @Override
  public boolean seek(int row) {
    return moveTo(row, 0);
  }

  @Override
  public boolean getBounds(ViewChange viewChange, int[] out) {
    // With no tracked axis, out receives anchor-relative {firstRow, 0, lastRow, 0} from the
    // trimmed bounds.
    if (!trackRows && !trackCols) {
      if (!atEnd) {
        advance();
      }
      if (exhausted) {
        return false;
      }
      out[0] = minRow - this.row;
      out[1] = 0;
      out[2] = maxRow - this.row;
      out[3] = 0;
      return true;
    }
    int startRow;
    int rowCount;
    if (trackRows) {
      RangeKey key = viewChange.range;
      // A tracked row range widens the search to every anchor position the view range can produce:
      // span 3 over a 4-row range scans 6 rows, starting from the anchor shifted by key.firstRow -
      // lastRow.
      startRow = row + key.firstRow - lastRow;
      rowCount = span + key.rowCount() - 1;
    } else {
      startRow = row;
      rowCount = span;
    }
    int startCol;
    int colCount;
    if (trackCols) {
      RangeKey key = viewChange.range;
      startCol = col + key.firstColumn - lastCol;
      colCount = key.columnCount();
    } else {
      startCol = col;
      colCount = 1;
    }
    return SpanCursor.findSpan(grid, startRow, startCol, offsets, rowCount, colCount, emptyTile, out);
  }

  @Override
  public boolean matches(Tile check) {
    // A single-span cursor compares against its one tile; otherwise against the empty tile.
    return TileUtils.sameTile(check, single ? current : emptyTile);
  }

  @Override
  public Cursor rowCursor(int row) {
    if (single) {
      return new SingleCell(current);
    }
    return new SingleCell(getTile(row, 0));
  }

  @Override
  public Cursor copy(ViewChange viewChange) {
    return new JaggedColumnCursor(this);
  }

  @Override
  public boolean moveTo(int row, int col) {
    if (single || exhausted) {
      return false;
    }
    // r is absolute. A target at or above minRow goes to minRow: directly once the bounds are
    // resolved, otherwise through next. Any other target starts one row before r so that next
    // finds the first non-empty row at or after it. col is ignored.
    int r = this.row + row;
    if (r <= minRow) {
      if (atEnd) {
        rowIndex = minRow;
        return true;
      }
      if (rowIndex == minRow) {
        return true;
      }
      rowIndex = minRow - 1;
    } else if (rowIndex != r || rowIndex > maxRow) {
      rowIndex = r - 1;
    } else {
      return true;
    }
    return next();
  }

  @Override
  public boolean getLinearBounds(ViewChange viewChange, int[] out) {
    if (!trackRows && !trackCols) {
      if (!atEnd) {
        advance();
      }
      if (maxRow < 0) {
        return false;
      }
      out[0] = minRow - row;
      out[1] = maxRow - row;
      return true;
    }
    int[] scratch = new int[4];
    int startRow;
    int rowCount;
    if (trackRows) {
      RangeKey key = viewChange.range;
      startRow = row + key.firstRow - lastRow;
      rowCount = span + key.rowCount() - 1;
    } else {
      startRow = row;
      rowCount = span;
    }
    int startCol;
    int colCount;
    if (trackCols) {
      RangeKey key = viewChange.range;
      startCol = col + key.firstColumn - lastCol;
      colCount = key.columnCount();
    } else {
      startCol = col;
      colCount = 1;
    }
    if (SpanCursor.findSpan(grid, startRow, startCol, offsets, rowCount, colCount, emptyTile, scratch)) {
      // Turns each found (row, column) pair into a row-major index; for example row 2, column 1
      // with colCount 3 gives 7.
      out[0] = scratch[0] * colCount + scratch[1];
      out[1] = scratch[2] * colCount + scratch[3];
      return true;
    }
    return false;
  }

  @Override
  public int columnCount() {
    return 1;
  }

  @Override
  public Cursor columnCursor(int row) {
    return this;
  }

  @Override
  public boolean next() {
    if (single || exhausted) {
      return false;
    }
    ++rowIndex;
    if (rowIndex <= maxRow) {
      // A one-row range has its tile already cached, so next returns true without reading the grid
      // again.
      if (minRow == maxRow) {
        return true;
      }
      Tile[] rowArr = grid[rowIndex];
      if (rowArr != null) {
        if (hasOffsets && rowIndex < offsets.length) {
          colIndex = col - offsets[rowIndex];
        } else {
          colIndex = col;
        }
        if (colIndex > -1 && colIndex < rowArr.length) {
          current = rowArr[colIndex];
          if (!TileUtils.sameTile(current, emptyTile)) {
            return true;
          }
        }
      }
      // Skips null rows, shifted columns outside the row, and empty tiles until a non-empty cell
      // or maxRow is passed.
      do {
        ++rowIndex;
        if (rowIndex > maxRow) {
          return false;
        }
        rowArr = grid[rowIndex];
        if (rowArr != null) {
          if (hasOffsets && rowIndex < offsets.length) {
            colIndex = col - offsets[rowIndex];
          } else {
            colIndex = col;
          }
          if (colIndex > -1 && colIndex < rowArr.length) {
            current = rowArr[colIndex];
            if (!TileUtils.sameTile(current, emptyTile)) {
              return true;
            }
          }
        }
      } while (rowIndex <= maxRow);
    }
    return false;
  }

  @Override
  public void rewind() {
    if (!single && !exhausted) {
      // Moves to one row before minRow so that next() lands on the first candidate row; single and
      // exhausted cursors have nothing to rewind.
      rowIndex = minRow - 1;
    }
  }

  @Override
  public int size() {
    return span;
  }

  @Override
  public Tile currentTile() {
    // A tile of type 0x000b is a LinkedTile; when its source has kind 2, the source's result
    // replaces it in current and in the grid, so later reads get the result directly.
    if (current.getTileType() == 0x000b) {
      LinkedTile linked = (LinkedTile) current;
      if (linked.getSource().getKind() == 2) {
        current = linked.getSource().getResult();
        grid[rowIndex][colIndex] = current;
      }
    }
    return current;
  }

  @Override
  public boolean isResolved() {
    return atEnd;
  }

  @Override
  public boolean isSingle() {
    return single;
  }

  @Override
  public int currentIndex() {
    return rowIndex - row;
  }

  @Override
  public int firstColumn() {
    if (!atEnd) {
      advance();
    }
    return exhausted ? -1 : 0;
  }

  @Override
  public int currentRow() {
    return rowIndex - row;
  }

  @Override
  public boolean isVertical() {
    return true;
  }

  @Override
  public boolean isHorizontal() {
    // Only a single-row cursor reports both horizontal and vertical.
    return single;
  }

  @Override
  public int lastRow() {
    if (!atEnd) {
      advance();
    }
    return exhausted ? -1 : maxRow - row;
  }

  @Override
  public int rowCount() {
    return span;
  }

  @Override
  public int lastColumn() {
    if (!atEnd) {
      advance();
    }
    return exhausted ? -1 : 0;
  }

  @Override
  public int firstIndex() {
    if (!atEnd) {
      advance();
    }
    return exhausted ? -1 : minRow - row;
  }

  @Override
  public int currentColumn() {
    return 0;
  }

  @Override
  public int firstRow() {
    if (!atEnd) {
      advance();
    }
    return exhausted ? -1 : minRow - row;
  }
}

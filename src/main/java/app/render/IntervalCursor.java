/*
 * Cursor over a window of step cells along one row or column, where the sorted interval arrays
 * starts/ends mark the cells that show tile second and every other cell shows first. computeRange
 * finds which intervals overlap the window [offset, offset + step) and clips their outer bounds to
 * window-relative startValue and endValue. seek, next and rewind walk window-relative cells inside
 * those intervals, keeping the interval index in pos and its clipped bounds in segStart/segEnd.
 * When hasLimit is set, update moves the window with the view and recomputes the range.
 */
package app.render;

import java.util.Arrays;

class IntervalCursor extends BoardCursor {

  private Tile first;
  private Tile second;
  private int count;
  /**
   * Absolute start positions of the intervals, ascending; each binary search in this class depends
   * on that order.
   */
  private int[] starts;
  /**
   * Parallel to starts; each end is exclusive, so a cell at ends[i] is outside interval i.
   */
  private int[] ends;
  private boolean vertical;
  /**
   * Window length along the axis; also the end marker cur takes once next runs past the last
   * interval.
   */
  private int step;
  private boolean hasLimit;
  /**
   * Last view row (vertical) or column seen by update; offset moves by the change in this value.
   */
  private int base;
  /**
   * Absolute position of window cell 0, subtracted from starts and ends to get window-relative
   * values.
   */
  private int offset;
  /**
   * lowIndex..highIndex is the inclusive range of intervals overlapping the window; empty when
   * lowIndex > highIndex.
   */
  private int lowIndex;
  private int highIndex;
  private int spanCount;
  /**
   * startValue and endValue are the first covered cell and the exclusive end of the last
   * overlapping interval, clipped to [0, step].
   */
  private int startValue;
  private int endValue;
  /**
   * Interval index the cursor is in, while cur is its window-relative cell and segStart/segEnd
   * that interval's clipped bounds.
   */
  private int pos;
  private int cur;
  private int segStart;
  private int segEnd;

  IntervalCursor(IntervalCursor other) {
    this.first = other.first;
    this.second = other.second;
    this.count = other.count;
    this.starts = other.starts;
    this.ends = other.ends;
    this.vertical = other.vertical;
    this.step = other.step;
    this.hasLimit = other.hasLimit;
    this.base = other.base;
    this.offset = other.offset;
    this.lowIndex = other.lowIndex;
    this.highIndex = other.highIndex;
    this.startValue = other.startValue;
    this.endValue = other.endValue;
    this.spanCount = other.spanCount;
    this.pos = other.pos;
    this.segStart = other.segStart;
    this.segEnd = other.segEnd;
    this.cur = other.cur;
  }

  /**
   * computeRange runs here and after every window shift in update, so the interval range always
   * matches the current offset.
   */
  public IntervalCursor(Tile first, Tile second, int count, int[] starts, int[] ends,
                        int offset, int step, boolean vertical, int base, boolean hasLimit) {
    this.first = first;
    this.second = second;
    this.count = count;
    this.starts = starts;
    this.ends = ends;
    this.offset = offset;
    this.base = base;
    this.hasLimit = hasLimit;
    this.step = step;
    this.vertical = vertical;
    computeRange();
  }

  // Finds the intervals overlapping [offset, offset + step).
  private void computeRange() {
    // An exact hit means an interval starts at offset. -1 means offset precedes every start, so
    // interval 0 is first. Otherwise -lowIndex - 2 is the last interval starting before offset,
    // skipped if it ends at or before offset. Example: starts {0, 10}, ends {5, 15}, offset 7
    // gives -2, then index 0, whose end 5 <= 7, so lowIndex becomes 1.
    lowIndex = Arrays.binarySearch(starts, 0, 0 + starts.length, offset);

    if (lowIndex < 0) {
      if (lowIndex == -1) {
        lowIndex = 0;
      } else {
        lowIndex = -lowIndex - 2;
        if (ends[lowIndex] <= offset) {
          ++lowIndex;
        }
      }
    }

    // The last interval starting before the window end; an exact hit starts at the end itself and
    // is excluded. Continuing the example with step 5: end 12 gives -3, so highIndex is 1,
    // startValue max(3, 0) = 3 and endValue min(5, 8) = 5.
    highIndex = Arrays.binarySearch(starts, lowIndex, starts.length, offset + step);
    if (highIndex < 0) {
      highIndex = -highIndex - 2;
    } else {
      --highIndex;
    }

    if (lowIndex <= highIndex) {
      spanCount = highIndex - lowIndex + 1;
      startValue = Math.max(starts[lowIndex] - offset, 0);
      endValue = Math.min(step, ends[highIndex] - offset);
    } else {
      spanCount = 0;
    }
  }

  @Override
  public int lastIndex() {
    return spanCount > 0 ? endValue : -1;
  }

  @Override
  public boolean tracksRows() {
    return hasLimit && vertical;
  }

  @Override
  public Tile getTile(int row, int col) {
    if (spanCount < 1) {
      return first;
    }
    // Converts the argument on the cursor's axis to an absolute position and searches only the
    // overlapping intervals. A miss checks the interval before the insertion point and gives
    // second only if the position is before that interval's exclusive end.
    int pos = vertical ? row + offset : col + offset;
    int idx = Arrays.binarySearch(starts, lowIndex, lowIndex + spanCount, pos);

    if (idx < 0) {
      if (idx == -1) {
        return first;
      }
      if (ends[-idx - 2] <= pos) {
        return first;
      }
    }

    return second;
  }

  @Override
  public void update(ViewChange viewChange) {
    // Without hasLimit the window stays fixed. Otherwise a view move of d shifts offset by -d; for
    // example base 3 and a new row 5 give offset - 2.
    if (!hasLimit) {
      return;
    }
    if (vertical) {
      if (viewChange.row == base) {
        return;
      }
      offset += base - viewChange.row;
      base = viewChange.row;
    } else {
      if (viewChange.column == base) {
        return;
      }
      offset += base - viewChange.column;
      base = viewChange.column;
    }
    computeRange();
  }

  @Override
  public boolean seek(int pos) {
    // With no overlapping intervals no cell maps to second, so no position can be reached.
    if (spanCount < 1) {
      return false;
    }

    if (pos == cur) {
      return true;
    }

    // While pos is still inside the range, the current segment is reused. A target in [segStart,
    // segEnd) just sets cur; a target before segStart searches the earlier intervals, and one in a
    // gap snaps forward to the next interval's start.
    if (this.pos <= highIndex) {
      if (pos < segEnd) {
        if (pos < segStart) {
          this.pos = Arrays.binarySearch(starts, lowIndex, lowIndex + this.pos - lowIndex, offset + pos);
          if (this.pos < 0) {
            if (this.pos == -1) {
              this.pos = 0;
              segStart = startValue;
              segEnd = this.pos < highIndex ? ends[this.pos] - offset : endValue;
              pos = segStart;
            } else {
              this.pos = -this.pos - 2;
              segEnd = ends[this.pos] - offset;
              if (segEnd > pos) {
                segStart = starts[this.pos] - offset;
              } else {
                ++this.pos;
                segStart = starts[this.pos] - offset;
                segEnd = this.pos < highIndex ? ends[this.pos] - offset : endValue;
                pos = segStart;
              }
            }
          } else {
            segStart = starts[this.pos] - offset;
            segEnd = ends[this.pos] - offset;
          }
        }
        cur = pos;
        return true;
      }

      // A target at or after segEnd moves to the next interval. If the target equals segEnd, the
      // cursor lands on that interval's start; past highIndex there is none, so cur becomes -1.
      ++this.pos;
      if (pos == segEnd) {
        if (this.pos < highIndex) {
          segEnd = ends[this.pos] - offset;
        } else if (this.pos > highIndex) {
          cur = -1;
          return false;
        } else {
          segEnd = endValue;
        }
        segStart = starts[this.pos] - offset;
        cur = segStart;
        return true;
      }

      // Otherwise the search runs forward from the new pos through highIndex. The last interval
      // ends at endValue rather than at its ends entry, which keeps the segment inside the window.
      if (this.pos <= highIndex) {
        this.pos = Arrays.binarySearch(starts, this.pos, this.pos + (highIndex - this.pos) + 1, offset + pos);
        if (this.pos < 0) {
          this.pos = -this.pos - 2;
          segEnd = this.pos < highIndex ? ends[this.pos] - offset : endValue;
          if (segEnd <= pos) {
            ++this.pos;
            if (this.pos < highIndex) {
              segEnd = ends[this.pos] - offset;
            } else if (this.pos > highIndex) {
              cur = -1;
              return false;
            } else {
              segEnd = endValue;
            }
            segStart = starts[this.pos] - offset;
            pos = segStart;
          } else {
            segStart = starts[this.pos] - offset;
          }
        } else {
          segEnd = this.pos < highIndex ? ends[this.pos] - offset : endValue;
          segStart = starts[this.pos] - offset;
        }
        cur = pos;
        return true;
      }
      cur = -1;
      return false;
    }

    // Full search over the overlapping intervals, used once pos has run past highIndex.
    this.pos = Arrays.binarySearch(starts, lowIndex, lowIndex + spanCount, offset + pos);
    if (this.pos < 0) {
      if (this.pos == -1) {
        this.pos = 0;
        segStart = startValue;
        segEnd = this.pos < highIndex ? ends[this.pos] - offset : endValue;
        pos = segStart;
      } else {
        // A target in a gap moves to the next interval. Example: starts {10, 20}, ends {15, 25},
        // offset 7, step 20, seek(10): absolute 17 gives index 0, whose segEnd 8 <= 10, so pos
        // becomes 1 and segStart and cur become 13.
        this.pos = -this.pos - 2;
        segEnd = this.pos < highIndex ? ends[this.pos] - offset : endValue;
        if (segEnd > pos) {
          segStart = starts[this.pos] - offset;
        } else {
          ++this.pos;
          if (this.pos < highIndex) {
            segEnd = ends[this.pos] - offset;
          } else if (this.pos > highIndex) {
            cur = -1;
            return false;
          } else {
            segEnd = endValue;
          }
          segStart = starts[this.pos] - offset;
          pos = segStart;
        }
      }
    } else {
      segEnd = this.pos < highIndex ? ends[this.pos] - offset : endValue;
      segStart = starts[this.pos] - offset;
    }

    cur = pos;

    return true;
  }

  @Override
  public int count() {
    return this.count;
  }

  @Override
  public Cursor rowCursor(int row) {
    // A vertical cursor has one column, so a row is one cell; a horizontal cursor is itself that
    // row.
    if (vertical) {
      return new SingleCell(getTile(row, 0));
    }
    return this;
  }

  @Override
  public Cursor copy(ViewChange viewChange) {
    // The copy shares the starts and ends arrays but keeps its own position; viewChange is not
    // used.
    return new IntervalCursor(this);
  }

  @Override
  public boolean moveTo(int row, int col) {
    return seek(vertical ? row : col);
  }

  @Override
  public int columnCount() {
    return vertical ? 1 : step;
  }

  @Override
  public Cursor columnCursor(int col) {
    // Mirrors rowCursor: a horizontal cursor hands out a single cell for each column.
    if (vertical) {
      return this;
    }
    return new SingleCell(getTile(0, col));
  }

  @Override
  public boolean next() {
    // Steps inside the current interval first; at its exclusive end it jumps across the gap to the
    // next interval's start, using endValue for the last interval.
    ++cur;
    if (cur < segEnd) {
      return true;
    }

    ++pos;

    if (pos < highIndex) {
      segEnd = ends[pos] - offset;
    } else if (pos == highIndex) {
      segEnd = endValue;
    } else {
      // Sets cur to step to mark the end of iteration.
      cur = step;
      return false;
    }

    segStart = starts[pos] - offset;
    cur = segStart;
    return true;
  }

  @Override
  public void rewind() {
    // cur is set one cell before startValue so that the first next() returns the first covered
    // cell.
    pos = lowIndex;
    if (spanCount < 1) {
      cur = step;
    } else {
      segStart = startValue;
      segEnd = pos < highIndex ? ends[pos] - offset : endValue;
      cur = segStart - 1;
    }
  }

  @Override
  public int size() {
    return step;
  }

  @Override
  public Tile singleTile() {
    // A one-cell window that overlaps any interval is entirely second.
    return step == 1 && spanCount > 0 ? second : first;
  }

  @Override
  public Tile currentTile() {
    // Returns second because positioning only stops on interval cells.
    return second;
  }

  @Override
  public boolean isResolved() {
    return true;
  }

  @Override
  public boolean isSingle() {
    return step == 1;
  }

  @Override
  public int currentIndex() {
    return cur;
  }

  @Override
  public int firstColumn() {
    // -1 signals no covered cell; a vertical cursor reports column 0 and keeps its window-relative
    // range in the row bounds.
    return spanCount > 0 ? (vertical ? 0 : startValue) : -1;
  }

  @Override
  public int currentRow() {
    return vertical ? cur : 0;
  }

  @Override
  public boolean isVertical() {
    return vertical;
  }

  @Override
  public boolean isHorizontal() {
    return !vertical;
  }

  @Override
  public int lastRow() {
    return spanCount > 0 ? (vertical ? endValue : 0) : -1;
  }

  @Override
  public int rowCount() {
    return vertical ? step : 1;
  }

  @Override
  public int lastColumn() {
    return spanCount > 0 ? (vertical ? 0 : endValue) : -1;
  }

  @Override
  public boolean tracksColumns() {
    return hasLimit && !vertical;
  }

  @Override
  public int firstIndex() {
    return spanCount > 0 ? startValue : -1;
  }

  @Override
  public int currentColumn() {
    return vertical ? 0 : cur;
  }

  @Override
  public int firstRow() {
    return spanCount > 0 ? (vertical ? startValue : 0) : -1;
  }

  @Override
  public Tile uniformTile() {
    return step == 1 && spanCount > 0 ? second : first;
  }

}

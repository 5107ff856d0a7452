/*
 * Keeps the rows of one sheet in a CellStore and edits them by inserting, finding, shifting,
 * deleting, copying and clearing rows, and by fixing wrap heights. Row lookups and insertion
 * points pass through an updater chosen in setStore, and most mutating methods mark the sheet
 * dirty and flush that updater. Entries in the sheet's slot list are pruned or shifted along with
 * row removals. insertRowsAt rebuilds the filter from row sizes. It stores them as a constant
 * default, a dense per-key table or sparse key and size arrays. Iteration walks the row index
 * built by initIndex or resetIndex.
 */
package app.render;

import app.render.util.IntArrayHelper;
import java.util.Iterator;

/**
 * Raw Iterable, so callers get Object elements from the RowIterator and must cast them.
 */
public class RowTable implements Iterable {
    SheetContext sheet;
    CellStore store;
    /**
     * Chosen by setStore from the sheet's laziness and the store's sparseness. Lookups, indexOf
     * and flush all go through it, so it is replaced whenever the store is.
     */
    CellUpdater updater;
    /**
     * Starts as a ZeroFilter from initFilter and is replaced wholesale by each insertRowsAt call.
     */
    TimeFilter filter;
    byte flags;
    /**
     * Built by initIndex and rebuilt by resetIndex only when the store holds rows; iterator()
     * reads from it.
     */
    RowTree rowIndex;

    /**
     * sheet must be assigned before setStore, because setStore reads sheet.isLazy() and passes the
     * sheet to the updater it builds.
     */
    RowTable(SheetContext sheet, CellStore store) {
        this.sheet = sheet;
        this.setStore(store);
        this.initIndex();
        this.initFilter();
    }

    /**
     * Active range entries are looked up again through findCell: an entry with no cell is removed
     * from the list, otherwise its cell is reset. Other entries are compared against clearRange
     * first; a result of 2 or 3 skips the entry, and anything else compares it against range,
     * whose result is not used here.
     */
    private void pruneRows(RangeKey range, RangeKey clearRange) {
        RowSlots slots = this.sheet.slots;
        ResourceEntry[] entries = slots.slots;
        // Scanning from the top down means that, if removeAt compacts the list, removing the
        // current slot cannot move an entry that is still to be visited.
        for (int scan = slots.top - 1; scan > -1; --scan) {
            ResourceEntry entry = entries[scan];
            if (entry == null || !entry.isActive()) continue;
            if (entry.isRange()) {
                // The entry's startRow and endRow go in as findCell's row and col arguments, with
                // tracking, empty cells and resize all on.
                Cell it = this.findCell(entry.startRow, entry.endRow, true, true, true);
                if (it == null) {
                    this.sheet.slots.removeAt(scan);
                    continue;
                }
                it.reset();
                continue;
            }
            RangeKey key = entry.getKey();
            int check = clearRange.compare(key);
            if (check == 3 || check == 2) continue;
            range.compare(key);
        }
    }

    /**
     * Callers such as copyRowsFrom decode position from a negative lookupRow result, so -4 becomes
     * 3. The returned Row wraps the column data at the index that insert reports, not at position
     * itself.
     */
    Row insertRow(int row, int position, boolean track) {
        CellValue value = new CellValue();
        value.init(row, sheet);
        // position is the decoded insertion point, and the row number only initialises the value.
        // The updater is flushed after the insert.
        int pos = this.store.insert(position, value, -1);
        ColumnData col = this.store.columnAt(pos);
        if (track) {
            this.sheet.markDirty();
        }
        this.updater.flush();
        return new Row(this.sheet, this, col, true);
    }

    /**
     * Delegates entirely to the updater, so what happens for a missing row depends on the updater
     * chosen in setStore.
     */
    Row findRow(int row, boolean track, boolean raw, boolean resize) {
        return this.updater.lookup(row, track, raw, resize);
    }

    /**
     * findCell's resize argument fills findRow's raw slot, and findRow's resize is always true;
     * null comes back when the row is absent.
     */
    Cell findCell(int row, int col, boolean tracked, boolean includeEmpty, boolean resize) {
        Row rowRef = this.findRow(row, tracked, resize, true);
        return rowRef == null ? null : rowRef.findCell(this, col, tracked, includeEmpty, resize);
    }

    void initIndex() {
        this.rowIndex = new RowTreeImpl(this.sheet, this);
    }

    /**
     * The factor is truncated toward zero before use, so 1.9 scales by 1 and 0.5 by 0; moves is
     * only forwarded to Row.applyScale.
     */
    void scaleRows(double factor, boolean moves) {
        IntCursor iter = this.store.cursor();
        int idx = iter.next();
        int scaled = (int) factor;
        while (idx > -1) {
            ColumnData row = this.store.columnAt(idx);
            row.scale(scaled);
            Row.applyScale(row, moves);
            idx = iter.next();
        }
    }

    /**
     * An empty store leaves the previous rowIndex in place rather than building an empty one.
     */
    void resetIndex(int direction) {
        if (this.store.count() > 0) {
            this.rowIndex = this.store.buildIndex(this.sheet, this, direction);
        }
    }

    /**
     * Works inside every ColumnData of the store. For from=5 and count=3, positions 5..7 are
     * shifted out and everything from 8 moves down by 3. The range keys put from and endRow in the
     * second and fourth places, whereas deleteRows puts its rows in the first and third.
     */
    void removeRows(int from, int count) {
        if (this.store.count() < 1) {
            return;
        }
        // Dirty marking and the flush come before slot pruning here, unlike deleteRows, which
        // prunes first.
        this.sheet.markDirty();
        this.updater.flush();
        int endIdx = from + count;
        int endRow = endIdx - 1;
        if (this.sheet.slots.count > 0) {
            // For from=5 and count=3, the first key spans 5..7 and the second starts at 8 and runs
            // to 16383.
            this.pruneRows(RangeKey.of(0, from, 0xFFFFF, endRow),
                RangeKey.of(0, endIdx, 0xFFFFF, 16383));
        }
        IntCursor iter = this.store.cursor();
        int scan;
        while ((scan = iter.next()) >= 0) {
            ColumnData col = this.store.columnAt(scan);
            // Empty column data is skipped both before and after ShiftUtil.shift, since the shift
            // may leave it empty.
            if (col.count() <= 0) continue;
            ShiftUtil.shift(this.sheet, col, from, endRow);
            if (col.count() <= 0) continue;
            // Per-cell shifting through the calc runs only when the sheet has slot entries.
            if (this.sheet.slots.count > 0) {
                IntCursor inner = col.cursor();
                int iv;
                while ((iv = inner.next()) >= 0) {
                    Cell.shift(col, iv, from, -count, this.sheet.getCalc(), true);
                }
            }
            // find returns -(insertion point)-1 when endRow+1 is absent, so -4 decodes to 3.
            // Everything from that index moves down by count.
            int search = col.find(endRow + 1);
            if (search < 0) {
                search = -search - 1;
            }
            col.shift(search, -count);
        }
    }

    /**
     * On a null cursor the method returns without refreshing the engine or marking the sheet
     * dirty.
     */
    void updateRange(int from, int rows, int shift, int idx) {
        IntCursor iter = this.store.cursor(from, shift, false);
        if (iter == null) {
            return;
        }
        // The calc engine is refreshed once, before any row is shifted.
        this.sheet.getCalc().getEngine().refresh();
        int scan;
        while ((scan = iter.next()) >= 0) {
            ColumnData row = this.store.columnAt(scan);
            ShiftUtil.shift(this.sheet, row, rows, idx);
            // After each row is shifted, the cursor is given the row's new key at this slot, so
            // iteration carries on from the updated position.
            iter.update(row.rowKey(), scan);
        }
        this.sheet.markDirty();
    }

    /**
     * Rebuilds filter from row sizes measured against the sheet default prevDefault. Method 0 uses
     * a LinearScale pair, method 1 a RatioScale or DateScale pair, and any other value a
     * DelegatingMapper holding both. With allowDates, a default or size for which
     * DateScale.hasFractionalPoints holds switches the converter to DateScale and converts values
     * already written.
     */
    void insertRowsAt(int method, boolean allowDates) {
        int idx;
        // prevDefault is 0 when the sheet reports a zero default, else its default value; the date
        // branches may later replace it with its converted form.
        int prevDefault = this.sheet.isDefaultZero() ? 0 : this.sheet.defaultValue();
        int remaining = this.store.count();
        if (remaining < 1) {
            switch (method) {
                default: {
                    // ratio is dotsPerInch over 1440. If dotsPerInch returned 96, ratio would be
                    // about 0.0667 and a default of 300 would give defValue 20.
                    double ratio = TimeUtil.dotsPerInch() / 1440.0;
                    int defValue = (int) (prevDefault * ratio);
                    if (allowDates && DateScale.hasFractionalPoints(prevDefault)) {
                        DateScale orig = new DateScale(ratio);
                        int inner = orig.scale(prevDefault);
                        this.filter = new DelegatingMapper(orig, new ConstantScale(inner), new LinearScale(ratio), new ConstantScale(defValue));
                        break;
                    }
                    this.filter = new DelegatingMapper(new RatioScale(ratio), new ConstantScale(prevDefault), new LinearScale(ratio), new ConstantScale(defValue));
                    break;
                }
                case 0: {
                    double ratio = TimeUtil.dotsPerInch() / 1440.0;
                    // Case 0 returns directly; the default case and case 1 leave the switch and
                    // reach the return after it.
                    this.filter = new SimpleFilter(new LinearScale(ratio), new ConstantScale((int) (prevDefault * ratio)));
                    return;
                }
                case 1: {
                    if (allowDates && DateScale.hasFractionalPoints(prevDefault)) {
                        DateScale orig = new DateScale(TimeUtil.dotsPerInch() / 1440.0);
                        int inner = orig.scale(prevDefault);
                        this.filter = new SimpleFilter(orig, new ConstantScale(inner));
                        return;
                    }
                    this.filter = new SimpleFilter(new RatioScale(TimeUtil.dotsPerInch() / 1440.0), new ConstantScale(prevDefault));
                }
            }
            return;
        }
        // collect rows whose size differs from the default, filled from the back
        IntCursor scanner = this.store.orderedCursor(-1, -1, true);
        // halfCount is half the row count plus one, so 10 rows give 6 slots. prev indexes the next
        // free slot from the back, so the first collected row lands in the last slot.
        int halfCount = (remaining >> 1) + 1;
        int[] keys = new int[halfCount];
        int[] sizes = new int[keys.length];
        int prev = halfCount - 1;
        // Stops when the slots run out or the cursor ends. remaining drops for every scanned row,
        // default-sized ones included, so afterwards it counts the rows not yet scanned.
        while (prev > -1 && (idx = scanner.next()) >= 0) {
            int rowSize;
            --remaining;
            if ((rowSize = Row.sizeOf(this.store, idx)) == prevDefault) continue;
            keys[prev] = this.store.keyAt(idx);
            sizes[prev--] = rowSize;
        }
        // A positive remaining means the slots filled up while rows were still left to scan.
        if (remaining > 0) {
            // keys are small enough for a dense per-row table
            if (keys[keys.length - 1] < (keys.length << 1) + keys.length) {
                // With 6 slots the dense path needs the last slot's key below 18, which gives
                // arrays of at most 18 entries indexed by key. They are sized from
                // keys[keys.length - 1], the first row collected, so every later key written must
                // be no larger. Only the default case and case 0 return inside this switch; case 1
                // leaves it for the ratio-1.0 build below.
                switch (method) {
                    default: {
                        double ratio = TimeUtil.dotsPerInch() / 1440.0;
                        int nonDefValue = (int) (prevDefault * ratio);
                        // denseKeys holds converted sizes per key for the first scale pair;
                        // denseSizes holds ratio-scaled sizes for the LinearScale pair and
                        // defaults to nonDefValue.
                        int[] denseKeys = new int[keys[keys.length - 1] + 1];
                        int[] denseSizes = new int[denseKeys.length];
                        IntArrayHelper.filler.fill(denseSizes, 0, denseSizes.length, nonDefValue);
                        ValueConverter scale;
                        boolean needsUpdate;
                        if (allowDates && DateScale.hasFractionalPoints(prevDefault)) {
                            scale = new DateScale(ratio);
                            prevDefault = scale.scale(prevDefault);
                            needsUpdate = true;
                        } else {
                            scale = new RatioScale(ratio);
                            needsUpdate = false;
                        }
                        IntArrayHelper.filler.fill(denseKeys, 0, denseKeys.length, prevDefault);
                        // Collected rows are written from the last slot down, that is in the order
                        // they were collected.
                        int writeIdx = keys.length - 1;
                        while (writeIdx > -1) {
                            int origSz = sizes[writeIdx];
                            int rowKey = keys[writeIdx];
                            denseSizes[rowKey] = (int) (origSz * ratio);
                            if (!allowDates) {
                                denseKeys[rowKey] = origSz;
                            } else if (needsUpdate) {
                                denseKeys[rowKey] = scale.scale(origSz);
                            } else if (DateScale.hasFractionalPoints(origSz)) {
                                // switch to date scaling and rescale what was already written
                                scale = new DateScale(ratio);
                                prevDefault = scale.scale(prevDefault);
                                // Refilling 0..rowKey-1 with the new default relies on no lower
                                // key having been written yet. Entries above rowKey were written
                                // unconverted and are converted by the loop that follows.
                                IntArrayHelper.filler.fill(denseKeys, 0, rowKey, prevDefault);
                                denseKeys[rowKey] = scale.scale(origSz);
                                for (int j = rowKey + 1; j < denseKeys.length; ++j) {
                                    denseKeys[j] = scale.scale(denseKeys[j]);
                                }
                                needsUpdate = true;
                            } else {
                                denseKeys[rowKey] = origSz;
                            }
                            --writeIdx;
                        }
                        // Rows beyond the collected slots are written one by one, default-sized
                        // ones included, until the cursor ends; then the filter is built.
                        while (true) {
                            if ((idx = scanner.next()) < 0) {
                                this.filter = new DelegatingMapper(scale, new DenseScale(prevDefault, denseKeys), new LinearScale(ratio), new DenseScale(nonDefValue, denseSizes));
                                return;
                            }
                            int key = this.store.keyAt(idx);
                            int sz = Row.sizeOf(this.store, idx);
                            denseSizes[key] = (int) (sz * ratio);
                            if (allowDates) {
                                if (needsUpdate) {
                                    denseKeys[key] = scale.scale(sz);
                                } else if (DateScale.hasFractionalPoints(sz)) {
                                    scale = new DateScale(ratio);
                                    prevDefault = scale.scale(prevDefault);
                                    IntArrayHelper.filler.fill(denseKeys, 0, key, prevDefault);
                                    denseKeys[key] = scale.scale(sz);
                                    for (int j2 = key + 1; j2 < denseKeys.length; ++j2) {
                                        denseKeys[j2] = scale.scale(denseKeys[j2]);
                                    }
                                    needsUpdate = true;
                                } else {
                                    denseKeys[key] = sz;
                                }
                            } else {
                                denseKeys[key] = sz;
                            }
                        }
                    }
                    case 0: {
                        double ratio = TimeUtil.dotsPerInch() / 1440.0;
                        int spacesSz = (int) (prevDefault * ratio);
                        // Same dense layout, but holding only the ratio-scaled sizes; no date
                        // conversion takes part.
                        int[] spaces = new int[keys[keys.length - 1] + 1];
                        IntArrayHelper.filler.fill(spaces, 0, spaces.length, spacesSz);
                        for (int k = 0; k < keys.length; ++k) {
                            spaces[keys[k]] = (int) (sizes[k] * ratio);
                        }
                        while ((idx = scanner.next()) >= 0) {
                            spaces[this.store.keyAt(idx)] = (int) (Row.sizeOf(this.store, idx) * ratio);
                        }
                        this.filter = new SimpleFilter(new LinearScale(ratio), new DenseScale(spacesSz, spaces));
                        return;
                    }
                    case 1: 
                }
                // Reached only from case 1. Values are converted at ratio 1.0 while the table is
                // built, so plain sizes stay unscaled. The converter is moved to the real ratio
                // with update just before the filter is built.
                int[] sizes2 = new int[keys[keys.length - 1] + 1];
                ValueConverter scale;
                boolean needsUpdate;
                if (allowDates && DateScale.hasFractionalPoints(prevDefault)) {
                    scale = new DateScale(1.0);
                    prevDefault = scale.scale(prevDefault);
                    needsUpdate = true;
                } else {
                    scale = new RatioScale(1.0);
                    needsUpdate = false;
                }
                IntArrayHelper.filler.fill(sizes2, 0, sizes2.length, prevDefault);
                int writeAt = keys.length - 1;
                while (writeAt > -1) {
                    if (!allowDates) {
                        sizes2[keys[writeAt]] = sizes[writeAt];
                    } else if (needsUpdate) {
                        sizes2[keys[writeAt]] = scale.scale(sizes[writeAt]);
                    } else if (DateScale.hasFractionalPoints(sizes[writeAt])) {
                        scale = new DateScale(1.0);
                        prevDefault = scale.scale(prevDefault);
                        int inner = keys[writeAt];
                        // Same rule as in the default case: positions below the current key are
                        // refilled with the converted default, and those above are converted in
                        // place.
                        IntArrayHelper.filler.fill(sizes2, 0, inner, prevDefault);
                        sizes2[keys[writeAt]] = scale.scale(sizes[writeAt]);
                        for (int k = keys[writeAt] + 1; k < sizes2.length; ++k) {
                            sizes2[k] = scale.scale(sizes2[k]);
                        }
                        needsUpdate = true;
                    } else {
                        sizes2[keys[writeAt]] = sizes[writeAt];
                    }
                    --writeAt;
                }
                while ((idx = scanner.next()) >= 0) {
                    int key = this.store.keyAt(idx);
                    int sz = Row.sizeOf(this.store, idx);
                    if (allowDates) {
                        if (needsUpdate) {
                            sizes2[key] = scale.scale(sz);
                            continue;
                        }
                        if (DateScale.hasFractionalPoints(sz)) {
                            scale = new DateScale(1.0);
                            prevDefault = scale.scale(prevDefault);
                            IntArrayHelper.filler.fill(sizes2, 0, key, prevDefault);
                            sizes2[key] = scale.scale(sz);
                            for (int k = key + 1; k < sizes2.length; ++k) {
                                sizes2[k] = scale.scale(sizes2[k]);
                            }
                            needsUpdate = true;
                            continue;
                        }
                        sizes2[key] = sz;
                        continue;
                    }
                    sizes2[key] = sz;
                }
                scale.update(TimeUtil.dotsPerInch() / 1440.0);
                this.filter = new SimpleFilter(scale, new DenseScale(prevDefault, sizes2));
                return;
            }
            // Sparse path: the remaining rows are scanned and the non-default ones collected into
            // the same back-filled arrays.
            while ((idx = scanner.next()) >= 0) {
                int sz = Row.sizeOf(this.store, idx);
                if (sz != prevDefault) {
                    if (prev < 0) {
                        // grow at the front to make room for the remaining rows
                        int[] nk = new int[keys.length + remaining];
                        // remaining still counts the current row, so the grown front holds every
                        // row left. For example, 6 slots with 4 rows left become 10, with the old
                        // entries at 4..9 and prev at 3, so one growth is enough.
                        System.arraycopy(keys, 0, nk, remaining, keys.length);
                        int[] ns = new int[nk.length];
                        System.arraycopy(sizes, 0, ns, remaining, sizes.length);
                        keys = nk;
                        sizes = ns;
                        prev = remaining - 1;
                    }
                    keys[prev] = this.store.keyAt(idx);
                    sizes[prev--] = sz;
                }
                --remaining;
            }
        }
        int[] denseKeys;
        // After ++prev, prev is the first filled slot. If it equals the array length, no row
        // differed from the default, and both arrays become null so that a ConstantScale is used
        // below. A prev of -1 means every slot is filled and the arrays are used whole.
        if (prev > -1) {
            ++prev;
            if (keys.length == prev) {
                denseKeys = null;
                sizes = null;
            } else {
                denseKeys = new int[keys.length - prev];
                System.arraycopy(keys, prev, denseKeys, 0, denseKeys.length);
                int[] trimmed = new int[denseKeys.length];
                System.arraycopy(sizes, prev, trimmed, 0, trimmed.length);
                sizes = trimmed;
            }
        } else {
            denseKeys = keys;
        }
        switch (method) {
            case 0: {
                double ratio = TimeUtil.dotsPerInch() / 1440.0;
                if (denseKeys == null) {
                    this.filter = new SimpleFilter(new LinearScale(ratio), new ConstantScale((int) (prevDefault * ratio)));
                    break;
                }
                // The sizes are scaled in place by ratio, so they no longer hold plain sizes
                // afterwards.
                for (int k = 0; k < sizes.length; ++k) {
                    sizes[k] = (int) (sizes[k] * ratio);
                }
                this.filter = new SimpleFilter(new LinearScale(ratio), new SparseScale((int) (prevDefault * ratio), denseKeys, sizes));
                break;
            }
            case 1: {
                // With allowDates, a fractional default or any fractional size makes DateScale
                // apply to every size; otherwise RatioScale works on the plain sizes.
                if (allowDates) {
                    idx = 0;
                    boolean hasDateCell = DateScale.hasFractionalPoints(prevDefault);
                    if (!hasDateCell && sizes != null) {
                        for (int k = 0; k < sizes.length; ++k) {
                            if (!DateScale.hasFractionalPoints(sizes[k])) continue;
                            hasDateCell = true;
                            break;
                        }
                    }
                    if (hasDateCell) {
                        DateScale orig = new DateScale(TimeUtil.dotsPerInch() / 1440.0);
                        int inner = orig.scale(prevDefault);
                        if (denseKeys == null) {
                            this.filter = new SimpleFilter(orig, new ConstantScale(inner));
                            break;
                        }
                        int k = idx;
                        while (k < sizes.length) {
                            sizes[k] = orig.scale(sizes[k]);
                            ++k;
                        }
                        this.filter = new SimpleFilter(orig, new SparseScale(inner, denseKeys, sizes));
                        break;
                    }
                }
                if (denseKeys == null) {
                    this.filter = new SimpleFilter(new RatioScale(TimeUtil.dotsPerInch() / 1440.0), new ConstantScale(prevDefault));
                    break;
                }
                this.filter = new SimpleFilter(new RatioScale(TimeUtil.dotsPerInch() / 1440.0), new SparseScale(prevDefault, denseKeys, sizes));
                break;
            }
            default: {
                double ratio = TimeUtil.dotsPerInch() / 1440.0;
                int defValue = (int) (prevDefault * ratio);
                if (denseKeys == null) {
                    if (allowDates && DateScale.hasFractionalPoints(prevDefault)) {
                        DateScale orig = new DateScale(ratio);
                        int inner = orig.scale(prevDefault);
                        this.filter = new DelegatingMapper(orig, new ConstantScale(inner), new LinearScale(ratio), new ConstantScale(defValue));
                    } else {
                        this.filter = new DelegatingMapper(new RatioScale(ratio), new ConstantScale(prevDefault), new LinearScale(ratio), new ConstantScale(defValue));
                    }
                    break;
                }
                // nonDefValue holds ratio-scaled sizes parallel to denseKeys for the LinearScale
                // pair, while sizes is converted for the first pair.
                int[] nonDefValue = new int[sizes.length];
                if (allowDates) {
                    ValueConverter scale;
                    boolean needsUpdate;
                    if (DateScale.hasFractionalPoints(prevDefault)) {
                        scale = new DateScale(ratio);
                        prevDefault = scale.scale(prevDefault);
                        needsUpdate = true;
                    } else {
                        scale = new RatioScale(ratio);
                        needsUpdate = false;
                    }
                    idx = 0;
                    while (idx < sizes.length) {
                        int szv = sizes[idx];
                        if (needsUpdate) {
                            sizes[idx] = scale.scale(szv);
                            nonDefValue[idx] = (int) (szv * ratio);
                        } else if (DateScale.hasFractionalPoints(szv)) {
                            scale = new DateScale(ratio);
                            prevDefault = scale.scale(prevDefault);
                            sizes[idx] = scale.scale(szv);
                            nonDefValue[idx] = (int) (szv * ratio);
                            // Sizes below idx were left unconverted, so the switch converts them
                            // now; later ones are converted as the loop reaches them.
                            for (int k = 0; k < idx; ++k) {
                                sizes[k] = scale.scale(sizes[k]);
                            }
                            needsUpdate = true;
                        } else {
                            nonDefValue[idx] = (int) (szv * ratio);
                        }
                        ++idx;
                    }
                    this.filter = new DelegatingMapper(scale, new SparseScale(prevDefault, denseKeys, sizes), new LinearScale(ratio), new SparseScale(defValue, denseKeys, nonDefValue));
                    break;
                }
                for (idx = 0; idx < sizes.length; ++idx) {
                    nonDefValue[idx] = (int) (sizes[idx] * ratio);
                }
                this.filter = new DelegatingMapper(new RatioScale(ratio), new SparseScale(prevDefault, denseKeys, sizes), new LinearScale(ratio), new SparseScale(defValue, denseKeys, nonDefValue));
                break;
            }
        }
    }

    /**
     * A lazy sheet always gets a LazyUpdater whatever the store. Otherwise a sparse store gets a
     * BatchUpdater with 10 as its first argument, and any other store gets a DirectUpdater.
     */
    void setStore(CellStore store) {
        this.store = store;
        this.updater = this.sheet.isLazy() ? new LazyUpdater(this.sheet, this) : (store.isSparse() ? new BatchUpdater(10, this.sheet, this) : new DirectUpdater(this.sheet, this));
    }

    /**
     * Acts only on an existing row whose flag byte carries the CellValue flag, and clears that
     * flag. A positive height becomes (int)(height*20+0.5), so 12.5 gives 250, and it is written
     * only if it differs from the stored height. A non-positive height only clears the flag.
     */
    void setRowWrapHeight(CellStore store, int row, double height) {
        int idx = this.lookupRow(row);
        if (idx > -1) {
            byte test = store.flags(idx, 0);
            if (CellValue.hasFlag(test)) {
                store.setFlags(idx, 0, CellValue.withFlag(test, false));
                if (height > 0.0) {
                    int value = (int) (height * 20.0 + 0.5);
                    if (store.heightAt(idx) != value) {
                        store.setHeight(idx, value);
                    }
                }
            }
        }
    }

    /**
     * The cursor spans row..row+rows-1 inclusive, so row 4 with rows 3 covers 4..6; a null cursor
     * does nothing. With a positive height only dirty values are rewritten, with their dirty bit
     * cleared; otherwise only the flag is cleared, as in setRowWrapHeight.
     */
    void setRangeWrapHeight(CellStore store, int row, int rows, double height) {
        if (rows == 1) {
            this.setRowWrapHeight(store, row, height);
            return;
        }
        IntCursor cursor = store.cursor(row, rows + row - 1, false);
        if (cursor == null) {
            return;
        }
        if (height > 0.0) {
            short value = (short) (height * 20.0 + 0.5);
            // One CellValue is reused as the fetch buffer for every row.
            CellValue val = new CellValue();
            int idx;
            while ((idx = cursor.next()) >= 0) {
                CellValue fetched = store.fetch(idx, val, 1);
                if (!fetched.isDirty()) continue;
                fetched.setDirty(false);
                fetched.height = value;
                store.store(idx, fetched, 5);
            }
        } else {
            int idx;
            while ((idx = cursor.next()) >= 0) {
                byte test = store.flags(idx, 0);
                if (!CellValue.hasFlag(test)) continue;
                store.setFlags(idx, 0, CellValue.withFlag(test, false));
            }
        }
    }

    /**
     * The row's style wins. Otherwise the column's style is used, and a disabled column leaves the
     * cell untouched. A missing column is added to the map, and the id returned by add becomes the
     * style.
     */
    void applyFormat(Cell cell, Row row) {
        if (row.hasStyle()) {
            cell.setStyle(row.getStyle());
        } else {
            int style;
            ColumnMap columns = this.sheet.getColumns();
            int idx = columns.indexOf(cell.column());
            if (idx > -1) {
                Column column = columns.get(idx);
                if (!column.isEnabled()) {
                    return;
                }
                style = column.styleId();
            } else {
                style = columns.add(cell.column());
            }
            cell.setStyle(style);
        }
    }

    /**
     * Marks the sheet dirty, flushes and invalidates the destination span before anything is
     * copied. Each source row is copied onto the destination row at the same offset, and that row
     * is inserted if absent. Cells are then copied one by one with count and opts.
     */
    void copyRowsFrom(RowTable src, int srcRow, int dstRow, int count, CopyOptions opts) {
        int idx;
        Row it;
        Column col;
        Row rowRef;
        this.sheet.markDirty();
        this.updater.flush();
        this.sheet.invalidateRange(dstRow, dstRow + count - 1);
        SheetContext srcSheet = src.sheet;
        // For another table, setCell(..., false) is called on every source row in the span for
        // each enabled source column that differs from this sheet's column with the same index.
        if (src != this) {
            idx = 0;
            while (idx < srcSheet.getColumns().getCount()) {
                col = srcSheet.getColumns().get(idx);
                if (col.isEnabled() && !col.isSameAs(this.sheet.getColumns().findColumn(col.getIndex()))) {
                    int k = 0;
                    while (k < count) {
                        srcSheet.setCell(srcRow + k, col.getIndex(), false);
                        ++k;
                    }
                }
                ++idx;
            }
        }
        // overlapping move within the same table: copy from the last row backwards
        if (src == this && srcRow < dstRow && srcRow + count > dstRow) {
            // For srcRow 2, dstRow 4 and count 3 the copies go 4→6, 3→5, then 2→4, so row 4 is
            // read before it is overwritten; a forward pass would overwrite it first.
            int i = count - 1;
            while (i >= 0) {
                rowRef = src.findRow(srcRow + i, true, true, false);
                if (rowRef != null) {
                    int delta = i + dstRow;
                    idx = this.lookupRow(delta);
                    if (idx < 0) {
                        // A negative lookup result is decoded into the insertion point for the new
                        // row.
                        it = this.insertRow(delta, -idx - 1, true);
                        rowRef.clearCells();
                    } else {
                        it = this.getRowNoCreate(idx, false);
                    }
                    it.copyFrom(rowRef);
                    rowRef.clearCells();
                    int j = 0;
                    while (j < rowRef.cellCount()) {
                        Cell srcCell = rowRef.getCell(j);
                        int bIdx = it.cells.find(srcCell.column());
                        Cell bc;
                        if (bIdx < 0) {
                            bc = it.createCell(this, srcCell.column(), -bIdx - 1, false, true);
                            srcCell.detach();
                        } else {
                            bc = it.cellAt(bIdx);
                        }
                        bc.copyFrom(srcCell, count, opts);
                        ++j;
                    }
                } else {
                    // When the source row is missing, an existing destination row is unhidden and
                    // compacted instead of copied.
                    Row target = this.findRow(dstRow + i, true, true, false);
                    if (target != null) {
                        target.setHidden(false);
                        target.compact();
                    }
                }
                --i;
            }
        } else {
            // skipCopy is true when copying within the same table without the backward overlap;
            // source cells are then cleared and detached as they are moved.
            boolean skipCopy = src == this;
            int i = 0;
            while (i < count) {
                rowRef = src.findRow(srcRow + i, true, true, false);
                if (rowRef != null) {
                    int endRow = i + dstRow;
                    int found = this.lookupRow(endRow);
                    if (found < 0) {
                        it = this.insertRow(endRow, -found - 1, true);
                        if (skipCopy) {
                            rowRef.clearCells();
                        }
                    } else {
                        it = this.getRowNoCreate(found, false);
                    }
                    // shiftCells runs before copyFrom only in this branch.
                    it.shiftCells(0, it.cellCount());
                    it.copyFrom(rowRef);
                    if (skipCopy) {
                        rowRef.clearCells();
                    }
                    IntCursor rcur = rowRef.cells.cursor();
                    int pos = rcur.next();
                    while (pos > -1) {
                        Cell newCell;
                        Cell srcCell = new Cell(rowRef, pos);
                        int cellIdx = it.cells.find(srcCell.column());
                        if (cellIdx < 0) {
                            newCell = it.createCell(this, srcCell.column(), -cellIdx - 1, false, true);
                            if (skipCopy) {
                                srcCell.detach();
                            }
                        } else {
                            newCell = it.cellAt(cellIdx);
                        }
                        newCell.copyFrom(srcCell, count, opts);
                        if (skipCopy) {
                            rowRef.clearCells();
                            // After the source row is cleared, the cursor is repositioned at the
                            // moved cell's column so that the next call carries on past it.
                            rcur.update(srcCell.column(), pos);
                        }
                        pos = rcur.next();
                    }
                } else {
                    Row target = this.findRow(dstRow + i, true, true, false);
                    if (target != null) {
                        target.setHidden(false);
                        target.compact();
                    }
                }
                ++i;
            }
        }
    }

    /**
     * idx is a position in the updater's terms, such as the one lookupRow returns.
     */
    Row getRowNoCreate(int idx, boolean take) {
        return this.updater.lookup(idx, take);
    }

    void initFilter() {
        this.filter = new ZeroFilter(this.sheet, this);
    }

    void reapplyRow(int method) {
        // Dates are never considered on this path.
        this.insertRowsAt(method, false);
    }

    /**
     * Removes count rows starting at row from the store itself; row 10 with count 2 drops rows
     * 10..11 and moves later rows up by 2. Here slot pruning runs before the flush, and afterwards
     * every remaining slot entry is shifted by -count, scanning from the top down.
     */
    void deleteRows(int row, int count) {
        int scan;
        if (this.store.count() < 1) {
            return;
        }
        this.sheet.markDirty();
        if (this.sheet.slots.count > 0) {
            int end = row + count;
            this.pruneRows(RangeKey.of(row, 0, end - 1, 16383), RangeKey.of(end, 0, 0xFFFFF, 16383));
        }
        this.updater.flush();
        ShiftUtil.shift(this.sheet, this.store, row, row + count - 1);
        RowSlots slots = this.sheet.slots;
        if (slots.count > 0) {
            ResourceEntry[] slotArray = slots.slots;
            int top = slots.top;
            int scan2 = top;
            while (scan2-- > 0) {
                if (slotArray[scan2] == null) continue;
                slotArray[scan2].shift(row, -count, this.sheet.getCalc(), true);
            }
        }
        // findIndex returns a negative insertion point when row is absent; decoding it gives the
        // first index to shift.
        if ((scan = this.store.findIndex(row)) < 0) {
            scan = -scan - 1;
        }
        this.store.shift(scan, -count);
    }

    public int size() {
        return this.store.count();
    }

    /**
     * Returns -1 when the row is absent; otherwise it returns the value the store holds at the
     * found index.
     */
    int getRowIndex(int row) {
        int i = this.store.findIndex(row);
        return i < 0 ? -1 : this.store.valueAt(i);
    }

    /**
     * Empties the slots and drops the selection entries referenced by type-4 values. It then
     * clears the store, flushes and marks the sheet dirty. A null cursor returns early, before the
     * store is cleared.
     */
    public void clear() {
        int scan;
        if (this.store.count() < 1) {
            return;
        }
        this.sheet.slots.clear();
        SelectionSet selection = this.sheet.getView().selection;
        if (selection.size() > 0) {
            IntCursor iter = this.store.cursor(-1, -1, false);
            if (iter == null) {
                return;
            }
            // drop selection entries that point into this table until none are left
            while ((scan = iter.next()) >= 0) {
                int s;
                ColumnData values = this.store.columnAt(scan);
                IntCursor iter2 = values.cursor(-1, -1, false);
                if (iter2 == null) continue;
                while ((s = iter2.next()) >= 0) {
                    // Only type-4 values are removed from the selection; both loops stop once the
                    // selection is empty.
                    if (values.typeAt(s) != 4) continue;
                    selection.remove(values.valueAt(s));
                    if (selection.size() < 1) break;
                }
                if (selection.size() < 1) break;
            }
        }
        this.store.clear();
        this.updater.flush();
        this.sheet.markDirty();
    }

    /**
     * Non-negative when the row exists; otherwise negative, and callers decode it as -result-1 to
     * get the insertion position for insertRow.
     */
    int lookupRow(int row) {
        return this.updater.indexOf(row);
    }

    public Row getRowView(int row) {
        // Only the upper bound is checked, and the row is mapped to its slot through rowToSlot.
        return row < this.size() ? new Row(this.sheet, this, this.store.columnAt(this.store.rowToSlot(row)), true) : null;
    }

    public void removeRow(int row) {
        // There is no bounds check; the updater is flushed after the removal.
        int slot = this.store.rowToSlot(row);
        this.store.removeAt(slot, 1);
        this.sheet.markDirty();
        this.updater.flush();
    }

    public Row get(int idx) {
        // Only negative indices are rejected; the lookup runs without tracking and with raw and
        // resize set.
        if (idx < 0) {
            throw new IllegalArgumentException("Row index cannot be negative");
        }
        return this.findRow(idx, false, true, true);
    }

    @Override
    public Iterator iterator() {
        // Cursor bounds -1,-1 select the whole index, so iteration reflects rowIndex as it was
        // last built.
        return new RowIterator(this.rowIndex.cursor(-1, -1, false));
    }
}

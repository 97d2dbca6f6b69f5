/*
 * Holds a column of long values in a growable LongList. Typed getters read the stored long and
 * convert it with CastUtils. Rows are appended with addLong and compared by value. serialize
 * writes a count followed by one long per row, and deserialize reads that same layout back into a
 * fresh list. Merging with other columns is handed to LongSeqMergeOperation.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.LongList;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.seq.LongSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.List;

public class LongColumnar extends AbstractColumnar {
    /**
     * Row storage, where row i is element i. Every factory sets it, yet getSize still treats null
     * as zero rows.
     */
    private LongList values;

    private LongColumnar(LongList values) {
        this.values = values;
    }

    @Override
    public void addLong(long value) {
        values.add(value);
    }

    public static LongColumnar create(LongList values) {
        return new LongColumnar(values);
    }

    public static LongColumnar empty() {
        return new LongColumnar(new LongList());
    }

    public static LongColumnar empty(int capacity) {
        return new LongColumnar(new LongList(capacity));
    }

    @Override
    public ColumnMetaImpl getMeta() {
        // Reports a plain sequence layout of type Long whose length is the current row count.
        return ColumnMetaImpl.Seq(Type.Long, getSize());
    }


    @Override
    public int getInt(int row) {
        // Every non-long getter goes through getLong, so a change to row lookup only needs to be
        // made there.
        return CastUtils.toInt(getLong(row));
    }


    @Override
    public float getFloat(int row) {
        return CastUtils.toFloat(getLong(row));
    }


    @Override
    public long getLong(int row) {
        return values.get(row);
    }


    @Override
    public double getDouble(int row) {
        return CastUtils.toDouble(getLong(row));
    }


    @Override
    public String getString(int row) {
        return CastUtils.toString(getLong(row));
    }


    @Override
    public Object getObject(int row) {
        return CastUtils.toObject(getLong(row));
    }

    @Override
    public int getSize() {
        return values == null ? 0 : values.size();
    }

    @Override
    public int compare(int row1, int row2) {
        // Orders two rows by their long values, not by their positions.
        return CompareUtils.compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Only the passed list is merged, not this column's own rows, so the caller must put this
        // column into columnars if its rows should appear.
        return new LongSeqMergeOperation().merge(columnars);
    }


    @Override
    public void serialize(Output output) throws IOException {
        // The layout is an int count and then that many longs. For example, rows 7 and 9 are
        // written as int 2, long 7, long 9, and deserialize must read them in exactly this order.
        output.writeInt(values.size());
        for (int i = 0; i < values.size(); i++) {
            output.writeLong(values.get(i));
        }
    }


    public void deserialize(Input input) throws IOException {
        int size = input.readInt();
        // Replaces any existing rows rather than appending to them, and presizes the new list to
        // the stored count.
        values = new LongList(size);
        for (int i = 0; i < size; i++) {
            values.add(input.readLong());
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LongColumnar that = (LongColumnar) o;

        // Two columns are equal when their LongLists are equal; two null lists also count as
        // equal.
        return values != null ? values.equals(that.values) : that.values == null;
    }


    @Override
    public int hashCode() {
        return values != null ? values.hashCode() : 0;
    }
}

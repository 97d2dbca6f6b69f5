/*
 * Keeps a column of strings in a list, one element per row, appended by addString and read back as
 * either String or Object. Rows compare by string value through CompareUtils. serialize writes a
 * count and then each string with writeString, and deserialize rebuilds the list from that layout.
 * Merging is delegated to StringSeqMergeOperation over the supplied columns.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.seq.StringSeqMergeOperation;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StringColumnar extends AbstractColumnar {
    /**
     * Row storage. create keeps a reference to the caller's list, so later changes to that list
     * show up in this column.
     */
    private List<String> values;

    private StringColumnar(List<String> values) {
        this.values = values;
    }

    @Override
    public void addString(String value) {
        values.add(value);
    }

    public static StringColumnar create(List<String> values) {
        return new StringColumnar(values);
    }

    public static StringColumnar empty() {
        return new StringColumnar(new ArrayList<String>());
    }

    public static StringColumnar empty(int capacity) {
        return new StringColumnar(new ArrayList<String>(capacity));
    }

    @Override
    public ColumnMetaImpl getMeta() {
        return ColumnMetaImpl.Seq(Type.String, getSize());
    }


    @Override
    public String getString(int row) {
        return values.get(row);
    }


    @Override
    public Object getObject(int row) {
        return values.get(row);
    }

    @Override
    public int getSize() {
        return values == null ? 0 : values.size();
    }

    @Override
    public int compare(int row1, int row2) {
        // Orders two rows by string value; how null rows rank is left to CompareUtils.
        return CompareUtils.compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Builds a new column from the given list alone; this column's rows are included only if
        // it is in that list.
        return new StringSeqMergeOperation().merge(columnars);
    }


    @Override
    public void serialize(Output output) throws IOException {
        // The count comes first and then the strings in row order; deserialize relies on that
        // count to know how many readString calls to make.
        output.writeInt(values.size());
        for (String value : values) {
            output.writeString(value);
        }
    }


    public void deserialize(Input input) throws IOException {
        int size = input.readInt();
        // Discards the current rows and builds a fresh ArrayList presized to the stored count.
        values = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            values.add(input.readString());
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StringColumnar that = (StringColumnar) o;

        // Equal when both lists hold equal strings in the same order, or when both lists are null.
        return values != null ? values.equals(that.values) : that.values == null;
    }


    @Override
    public int hashCode() {
        return values != null ? values.hashCode() : 0;
    }
}

/*
 * BoolColumnar is a plain, sequential boolean column that stores one value per row in a
 * BooleanList. Rows can be appended, read as boolean, string or object, compared, and written to
 * or read from a stream as a row count followed by one boolean per row. Its metadata is rebuilt
 * from the current size on each call, and unions go through the sequential boolean merge.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.BooleanList;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.merge.seq.BoolSeqMergeOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.List;

public class BoolColumnar extends AbstractColumnar {

    /**
     * Row values in row order. It is replaced wholesale by deserialize.
     */
    private BooleanList values;

    /**
     * Keeps the list passed in as is, so create shares the caller's BooleanList instead of copying
     * it.
     */
    private BoolColumnar(BooleanList values) {
        this.values = values;
    }

    @Override
    public void addBool(boolean value) {
        values.add(value);
    }

    public static BoolColumnar create(BooleanList values) {
        return new BoolColumnar(values);
    }

    public static BoolColumnar empty() {
        return new BoolColumnar(new BooleanList());
    }

    public static BoolColumnar empty(int capacity) {
        return new BoolColumnar(new BooleanList(capacity));
    }

    @Override
    public ColumnMeta getMeta() {
        // Built fresh on each call, so the reported size follows any rows appended since.
        return ColumnMetaImpl.Seq(Type.Bool, getSize());
    }

    @Override
    public boolean getBool(int row) {
        return values.get(row);
    }

    @Override
    public String getString(int row) {
        // The string form comes from CastUtils applied to the boolean value.
        return CastUtils.toString(getBool(row));
    }

    @Override
    public Object getObject(int row) {
        return getBool(row);
    }

    @Override
    public int getSize() {
        // Guards against a null list by reporting zero rows.
        return values == null ? 0 : values.size();
    }

    @Override
    public int compare(int row1, int row2) {
        return CompareUtils.compare(values.get(row1), values.get(row2));
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // Always uses the sequential merge, whatever the protocol of the other columns.
        return new BoolSeqMergeOperation().merge(columnars);
    }

    @Override
    public void serialize(Output output) throws IOException {
        // Wire format: an int row count, then each value written as a boolean in row order.
        output.writeInt(values.size());
        for (int i = 0; i < values.size(); i++) {
            output.writeBool(values.get(i));
        }
    }

    /**
     * Must read in the same order serialize writes. The list is presized to the count it reads.
     */
    public void deserialize(Input input) throws IOException {
        int size = input.readInt();
        this.values = new BooleanList(size);
        for (int i = 0; i < size; i++) {
            values.add(input.readBool());
        }
    }

    /**
     * Equal only to another BoolColumnar of the exact same class whose value lists are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        BoolColumnar that = (BoolColumnar) o;

        return values != null ? values.equals(that.values) : that.values == null;

    }

    @Override
    public int hashCode() {
        return values != null ? values.hashCode() : 0;
    }
}

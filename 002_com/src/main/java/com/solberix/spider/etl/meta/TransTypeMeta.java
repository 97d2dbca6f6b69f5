/*
 * Pairs each column's original type with its converted type in two lists indexed by column
 * position. isTypeTransed compares the two types at the same index.
 */
package com.solberix.spider.etl.meta;

import com.solberix.constant.Type;

import java.util.List;

public class TransTypeMeta {
    private List<Type> originTypes;
    private List<Type> resultTypes;

    public void setOriginTypes(List<Type> originTypes) {
        this.originTypes = originTypes;
    }

    public void setResultTypes(List<Type> resultTypes) {
        this.resultTypes = resultTypes;
    }

    /**
     * The count comes from resultTypes alone, so originTypes must hold at least this many entries
     * for the index lookups to succeed.
     */
    public int getSize() {
        return this.resultTypes.size();
    }

    public Type getResultType(int col) {
        return this.resultTypes.get(col);
    }

    public Type getOriginType(int col) {
        return this.originTypes.get(col);
    }

    /**
     * Returns true when the two types differ. For example, if column 2 changes from one Type to
     * another, the result is true; if both are the same, it is false.
     */
    public Boolean isTypeTransed(int col) {
        Type origin = this.originTypes.get(col);
        Type result = this.resultTypes.get(col);
        return !origin.equals(result);
    }
}

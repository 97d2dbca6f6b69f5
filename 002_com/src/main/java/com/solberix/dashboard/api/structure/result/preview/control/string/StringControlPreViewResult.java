/*
 * Holds a string control's preview as a generic value plus a row count and a hasNext flag. It is
 * tagged STRING so that JSON with that type id is read back into this class.
 */
package com.solberix.dashboard.api.structure.result.preview.control.string;

import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;

/**
 * 单值和下拉框返回
 *
 * @Description: 单值和下拉框返回
 */
public class StringControlPreViewResult<T> implements BIPreViewResult {
    private int rowSize;
    /**
     * T has no bound, and the resolver builds the read type from the raw class, so nothing here
     * fixes what value holds after deserialization.
     */
    private T value;
    private boolean hasNext;

    public int getRowSize() {
        return rowSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    @Override
    public ResultType getResultType() {
        return BIResult.ResultType.STRING;
    }

    /**
     * Uses the raw type, so the type argument plays no part: results with equal rowSize, hasNext
     * and value match whatever T was declared. hashCode mixes the same three fields.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringControlPreViewResult
                && AssistUtils.equals(rowSize, ((StringControlPreViewResult) obj).rowSize)
                && AssistUtils.equals(hasNext, ((StringControlPreViewResult) obj).hasNext)
                && AssistUtils.equals(value, ((StringControlPreViewResult) obj).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(rowSize, value, hasNext);
    }
}

/*
 * Presents a detail-table result with only the selected columns, passing row counts, paging and
 * iteration state through to the wrapped result. Each row from next is filtered by position,
 * keeping the cells whose column index isSelect accepts, in their original order.
 */
package com.solberix.dashboard.impl.widget.hide.result;

import com.solberix.dashboard.impl.widget.hide.SelectFieldIndex;
import com.solberix.foundation.api.structure.result.BIDetailCell;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.BIDetailTableResult;
import com.solberix.foundation.api.structure.result.BIResult;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class FieldHidingDetailTableResult implements BIDetailTableResult {
    private SelectFieldIndex selectFieldIndex;
    private BIDetailResult delegate;

    public FieldHidingDetailTableResult(SelectFieldIndex index, BIDetailResult delegate) {
        this.selectFieldIndex = index;
        this.delegate = delegate;
    }

    @Override
    public int rowSize() {
        return delegate.rowSize();
    }

    @Override
    public int columnSize() {
        // The column count comes from the SelectFieldIndex rather than the delegate, so it
        // reflects getLength, not the number of cells in the wrapped rows.
        return selectFieldIndex.getLength();
    }

    @Override
    public boolean hasNextPage() {
        return delegate.hasNextPage();
    }

    @Override
    public boolean hasPreviousPage() {
        return delegate.hasPreviousPage();
    }

    @Override
    public int totalRowSize() {
        return delegate.totalRowSize();
    }

    @Override
    public BIResult.ResultType getResultType() {
        return delegate.getResultType();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public List<BIDetailCell> next() {
        List<BIDetailCell> next = delegate.next();
        // A row of 4 cells where positions 1 and 3 are selected yields a new list holding cells 1
        // and 3. The delegate's list is left unmodified.
        return IntStream.range(0, next.size())
                .filter((index)->selectFieldIndex.isSelect(index))
                .mapToObj((index) -> next.get(index))
                .collect(Collectors.toList());
    }
}

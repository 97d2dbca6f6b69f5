package com.solberix.common.api.cell.empty;

import com.solberix.common.api.cell.search.PackTableSearchCell;
import com.solberix.common.api.cell.search.SearchCellProvider;
import com.solberix.common.api.cell.search.TableFieldSearchCell;

/**
 * Supplies a SearchCellProvider whose two accessors return null, so callers must check the result
 * before using either search cell.
 */
public class EmptySearchCellProvider implements SearchCellProvider {
    @Override
    public PackTableSearchCell packTableSearchCell() {
        return null;
    }

    @Override
    public TableFieldSearchCell tableFieldCell() {
        return null;
    }
}

/*
 * SearchCellProvider that supplies no cells: both accessors return null, so callers must handle
 * null.
 */
package com.solberix.direct.common.search.impl;

public class EmptySearchCellProvider implements SearchCellProvider {
    public EmptySearchCellProvider() {
    }

    @Override
    public PackTableSearchCell packTableSearchCell() {
        return null;
    }

    @Override
    public TableFieldSearchCell tableFieldCell() {
        return null;
    }
}

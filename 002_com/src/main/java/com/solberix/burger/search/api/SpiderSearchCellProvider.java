/*
 * Supplies the package-table and table-field search cells, creating a new instance on each call.
 */
package com.solberix.burger.search.api;

import com.solberix.burger.search.impl.SpiderTableFieldSearchCell;
import com.solberix.burger.search.impl.packtable.SpiderPackTableSearchCell;
import com.solberix.common.api.cell.search.PackTableSearchCell;
import com.solberix.common.api.cell.search.SearchCellProvider;
import com.solberix.common.api.cell.search.TableFieldSearchCell;

public class SpiderSearchCellProvider implements SearchCellProvider {
    @Override
    public PackTableSearchCell packTableSearchCell() {
        return new SpiderPackTableSearchCell();
    }

    @Override
    public TableFieldSearchCell tableFieldCell() {
        return new SpiderTableFieldSearchCell();
    }
}

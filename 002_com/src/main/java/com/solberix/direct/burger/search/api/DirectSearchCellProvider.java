/*
 * Supplies the search cells for this mode. Each call builds a new pack-table cell or table-field
 * cell, so no cell state is shared between searches.
 */
package com.solberix.direct.burger.search.api;

import com.solberix.direct.burger.search.impl.DirectTableFieldSearchCell;
import com.solberix.direct.burger.search.impl.packtable.DirectPackTableSearchCell;
import com.solberix.direct.common.search.impl.PackTableSearchCell;
import com.solberix.direct.common.search.impl.SearchCellProvider;
import com.solberix.direct.common.search.impl.TableFieldSearchCell;

public class DirectSearchCellProvider implements SearchCellProvider {


    @Override
    public PackTableSearchCell packTableSearchCell() {
        return new DirectPackTableSearchCell();
    }

    @Override
    public TableFieldSearchCell tableFieldCell(){
        return new DirectTableFieldSearchCell();
    }
}

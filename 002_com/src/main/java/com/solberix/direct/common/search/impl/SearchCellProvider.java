/*
 * Supplies the two search cells; SearchCells holds the registered instance.
 */
package com.solberix.direct.common.search.impl;

public interface SearchCellProvider {
    PackTableSearchCell packTableSearchCell();

    TableFieldSearchCell tableFieldCell();
}

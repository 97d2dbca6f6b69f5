/*
 * Declares the provider that hands out the two search services: package-table keyword search and
 * table-field search.
 */
package com.solberix.common.api.cell.search;

public interface SearchCellProvider {

    /**
     * 数据包页面关键字查询表的服务
     *
     * @return
     */
    PackTableSearchCell packTableSearchCell();

    /**
     * 表字段检索
     *
     * @return
     */
    TableFieldSearchCell tableFieldCell();
}

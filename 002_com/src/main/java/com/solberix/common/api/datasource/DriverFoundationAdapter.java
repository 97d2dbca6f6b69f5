/*
 * Links a driver to business tables: it tells whether a table belongs to it, converts between
 * business tables and entries, and supplies parameters.
 */
package com.solberix.common.api.datasource;

import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.Collections;
import java.util.List;

/**
 * @Engine
 */
public interface DriverFoundationAdapter {
    int getBusinessTableType(EntryInfo entryInfo);

    /**
     * SpiderTableTypeTranslator uses this test to pick, from all registered drivers, the first
     * driver that owns a table.
     */
    boolean match(FineBusinessTable xmlTable);

    EntryInfo createEntryInfo(FineBusinessTable xmlTable);

    FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo);

    FineBusinessTable createBusinessTable(EntryInfo entryInfo);

    default List<ParameterBean> getParameterBeans(EntryInfo entryInfo) {
        // Drivers without parameters inherit an empty list, so callers can loop over the result
        // without a null check.
        return Collections.emptyList();
    }
}

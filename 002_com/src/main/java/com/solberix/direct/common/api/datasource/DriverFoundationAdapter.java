/*
 * Per-driver bridge between entry metadata and business tables: it decides whether a table belongs
 * to the driver, converts between EntryInfo and FineBusinessTable, and reports the ETL operators
 * and parameters for an entry.
 */
package com.solberix.direct.common.api.datasource;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.Collections;
import java.util.List;

public interface DriverFoundationAdapter {
    int getBusinessTableType(EntryInfo entryInfo);

    boolean match(FineBusinessTable fineBusinessTable);

    EntryInfo createEntryInfo(FineBusinessTable table);

    FineBusinessTable createBusinessTable(EntryInfo entryInfo, FieldInfo fieldInfo);

    FineBusinessTable createBusinessTable(EntryInfo entryInfo);

    /**
     * The defaults return an immutable empty list for drivers that have no operators or
     * parameters.
     */
    default List<OperatorBean> getOperatorBeans(EntryInfo entryInfo) {
        return Collections.emptyList();
    }

    default List<ParameterBean> getParameterBeans(EntryInfo entryInfo) {
        return Collections.emptyList();
    }
}

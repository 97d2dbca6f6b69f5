/*
 * Works out which kind of data source a business table comes from, either from the table's own
 * type code or from a lookup function that the caller passes in. getDriverType asks the lookup
 * first and falls back to the code. getBaseDriverType does the reverse. Both use the fixed code
 * table in getTypeByCode, and a null lookup is allowed and simply skipped.
 */
package com.solberix.common.api.datasource;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.function.Function;

/**
 * Tells the kind of data source of a business table. The engines pass their own lookup, which
 * asks their data source drivers.
 */
public class TableTypeTranslator {

    /**
     * Only static methods are offered; the class is never instantiated.
     */
    private TableTypeTranslator() {
    }

    /**
     * The kind a driver of the engine claims for the table; the kind its type code stands for when
     * no driver claims it.
     */
    public static DriverType getDriverType(FineBusinessTable table, Function<FineBusinessTable, DriverType> extraDriverType) {
        // If the lookup is null or returns null, the type code decides. Example: for an SQL table
        // whose lookup gives a custom kind, this method returns the custom kind.
        DriverType extra = extraDriverType == null ? null : extraDriverType.apply(table);
        return extra != null ? extra : getTypeByCode(table);
    }

    /**
     * The kind the type code of the table stands for; the engine's lookup for codes of its own.
     */
    public static DriverType getBaseDriverType(FineBusinessTable table, Function<FineBusinessTable, DriverType> extraDriverType) {
        // Takes the same inputs as getDriverType, but here the code wins. The SQL table above
        // yields the default SQL kind, and the lookup is asked only for codes the switch does not
        // know.
        DriverType base = getTypeByCode(table);
        return base != null ? base : (extraDriverType == null ? null : extraDriverType.apply(table));
    }

    /**
     * The kind of source the rows of the table are calculated from.
     */
    public static DriverType getCalculateDriverType(EntryInfo entryInfo) {
        // entryInfo must not be null, because the kind is read straight from it.
        return entryInfo.getType();
    }

    /**
     * A null table or an unknown code gives null, so each caller falls through to its other
     * source.
     */
    private static DriverType getTypeByCode(FineBusinessTable table) {
        if (table == null) {
            return null;
        }
        switch (table.getType()) {
            case BICommonConstants.TABLE.DATABASE:
                return DefaultDriverTypes.DATABASE;
            case BICommonConstants.TABLE.SQL:
                return DefaultDriverTypes.SQL;
            case BICommonConstants.TABLE.EXCEL:
                return DefaultDriverTypes.EXCEL;
            case BICommonConstants.TABLE.ANALYSIS:
                return DefaultDriverTypes.ANALYSIS;
            case BICommonConstants.TABLE.SERVER:
                return DefaultDriverTypes.SERVER;
            case BICommonConstants.TABLE.OLD_ETL:
                return DefaultDriverTypes.OLD_ETL;
            default:
                return null;
        }
    }
}

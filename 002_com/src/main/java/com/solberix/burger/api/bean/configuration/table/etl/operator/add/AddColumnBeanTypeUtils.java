/*
 * Static helper that forwards to the direct engine, so bean-API callers get the same column type
 * the engine uses for a date part.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add;

import com.solberix.direct.burger.etl.impl.processor.helper.AddColumnTypeUtils;

/**
 * Column types of new columns.
 */
public class AddColumnBeanTypeUtils {

    /**
     * The column type (32 number, 16 text) of a date part taken by a new column; the mapping is
     * the one of the direct engine's AddColumnTypeUtils.
     */
    public static int getColumnTypeByTimeGroup(int unit) {
        // Pure delegation, so the result follows AddColumnTypeUtils exactly.
        return AddColumnTypeUtils.getColumnTypeByTimeGroup(unit);
    }
}

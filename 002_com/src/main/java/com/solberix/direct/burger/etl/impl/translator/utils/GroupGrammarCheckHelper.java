/*
 * Decides whether a group operator's summary is a count or a distinct count for the given field
 * type, looking only at the first selected value. The accepted codes are the ones
 * DimensionToProjectionUtils turns into count and distinct-count projections.
 */
package com.solberix.direct.burger.etl.impl.translator.utils;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupDoubleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupSingleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;

public class GroupGrammarCheckHelper {
    public static boolean isCountTarget(List<DimensionGroupValueBean> value, int type) {
        // An empty selection, an unhandled field type or a value yielding code 0 all end in false.
        if (CollectionUtils.isNotEmpty(value)) {
            DimensionGroupValueBean dimensionSelectValue = value.get(0);
            int summaryType = getTypeFromDimensionSelectValue(dimensionSelectValue);
            // field type: 16 string, 32 number, 48 date; each accepts its distinct count and count summaries
            switch (type) {
                case 16:
                    return CompareUtils.isEqual(Integer.valueOf(summaryType), Integer.valueOf(3)) || CompareUtils.isEqual(Integer.valueOf(summaryType), Integer.valueOf(4));

                case 32:
                    return CompareUtils.isEqual(Integer.valueOf(summaryType), Integer.valueOf(15)) || CompareUtils.isEqual(Integer.valueOf(summaryType), Integer.valueOf(16));

                case 48:
                    return CompareUtils.isEqual(Integer.valueOf(summaryType), Integer.valueOf(29)) || CompareUtils.isEqual(Integer.valueOf(summaryType), Integer.valueOf(30));
            }
        }
        return false;
    }


    /**
     * Same lookup as in DimensionToProjectionUtils: any other subtype yields 0, which none of the
     * cases accept.
     */
    private static int getTypeFromDimensionSelectValue(DimensionGroupValueBean value) {
        if (value instanceof DimensionGroupSingleValueBean) {
            return ((DimensionGroupSingleValueBean) value).getValue();
        } else if (value instanceof DimensionGroupDoubleValueBean) {
            return ((DimensionGroupDoubleValueBean) value).getValue();
        } else if (value instanceof DimensionGroupCustomGroupValueBean) {
            return ((DimensionGroupCustomGroupValueBean) value).getValue();
        }
        return 0;
    }
}

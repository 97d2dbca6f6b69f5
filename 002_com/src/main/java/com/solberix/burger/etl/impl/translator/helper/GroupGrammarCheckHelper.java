/*
 * Tells whether a group's chosen summary is a count-style one, namely distinct count or count,
 * using the same summary codes for each column type that DimensionToProjectionUtils maps to those
 * two projections. Only the first value bean is read, in the same way as there.
 */
package com.solberix.burger.etl.impl.translator.helper;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupDoubleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupSingleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;

public class GroupGrammarCheckHelper {

    /**
     * Returns true for codes 3 or 4 on string columns, 15 or 16 on number columns, and 29 or 30 on
     * date columns. An empty list, an unknown column type or an unrecognised bean (code 0) returns
     * false.
     */
    public static boolean isCountTarget(List<DimensionGroupValueBean> value, int type) {
        if (CollectionUtils.isNotEmpty(value)) {
            DimensionGroupValueBean dimensionSelectValue = value.get(0);
            int summaryType = getTypeFromDimensionSelectValue(dimensionSelectValue);
            switch (type) {
                case BICommonConstants.COLUMN.STRING:
                    return CompareUtils.isEqual(summaryType, 3) || CompareUtils.isEqual(summaryType, 4);
                case BICommonConstants.COLUMN.NUMBER:
                    return CompareUtils.isEqual(summaryType, 15) || CompareUtils.isEqual(summaryType, 16);
                case BICommonConstants.COLUMN.DATE:
                    return CompareUtils.isEqual(summaryType, 29) || CompareUtils.isEqual(summaryType, 30);
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Mirrors the reader in DimensionToProjectionUtils, so a new bean subtype has to be added to
     * both for the two classes to agree.
     */
    private static int getTypeFromDimensionSelectValue(DimensionGroupValueBean value) {
        if (value instanceof DimensionGroupSingleValueBean) {
            return ((DimensionGroupSingleValueBean) value).getValue();
        }
        if (value instanceof DimensionGroupDoubleValueBean) {
            return ((DimensionGroupDoubleValueBean) value).getValue();
        }
        if (value instanceof DimensionGroupCustomGroupValueBean) {
            return ((DimensionGroupCustomGroupValueBean) value).getValue();
        }
        return 0;
    }

}

/*
 * Orders fields by column type: numbers first, then strings, then dates, then every other type.
 */
package com.solberix.burger.impl.helper;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.constant.BICommonConstants;

import java.util.Comparator;

public class FineFieldTypeComparator implements Comparator<FineBusinessField> {
    private static final int SORT_NUMBER = 1;
    private static final int SORT_STRING = 2;
    private static final int SORT_DATE = 3;
    private static final int SORT_NONE = 4;

    @Override
    public int compare(FineBusinessField o1, FineBusinessField o2) {
        // The group ranks are small, so subtracting them cannot overflow. Fields of one type
        // compare equal, and List.sort is stable, so they keep their order. Example: string, date,
        // number sorts to number, string, date.
        return getType(o1) - getType(o2);
    }

    /**
     * 根据sort的值对type进行分组
     */
    private int getType(FineBusinessField field) {
        switch (field.getType()) {
            case BICommonConstants.COLUMN.STRING:
                return SORT_STRING;
            case BICommonConstants.COLUMN.NUMBER:
                return SORT_NUMBER;
            case BICommonConstants.COLUMN.DATE:
                return SORT_DATE;
            default:
                return SORT_NONE;
        }
    }
}

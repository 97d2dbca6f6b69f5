/*
 * Formats numeric values through NumberFormatHelper with a fixed setting built in the constructor;
 * anything that is not a Number becomes an empty string.
 */
package com.solberix.common.impl.transform.strategy;

import com.solberix.common.impl.transform.NumberFormatHelper;
import com.solberix.common.impl.transform.NumberSettingVO;

/**
 * @Title: 组格式化后的数值格式
 */
public class TableNumberDataStrategy extends AbstractDataTransformStrategy {

    private NumberSettingVO dimensionSetting = new NumberSettingVO();

    /**
     * The values 1, 1 and -1 are the same for every instance, and this class offers no setter to
     * change them.
     */
    public TableNumberDataStrategy() {
        dimensionSetting.setFormatStyle(1);
        dimensionSetting.setNumLevel(1);
        dimensionSetting.setFormatDecimal(-1);
    }

    @Override
    public String getFormattedDataString(Object data) {
        // Strings holding digits are not parsed; they also return an empty string.
        if (!(data instanceof Number)) {
            return "";
        }
        return NumberFormatHelper.formatNumber((Number) data, dimensionSetting);
    }
}

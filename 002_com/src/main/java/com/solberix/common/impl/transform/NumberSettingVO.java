/*
 * Mutable holder of the options that NumberFormatHelper.formatNumber reads. The defaults are unit
 * level 1 (no scaling), style 1, automatic decimals and separators on, which give grouped digits
 * and scientific notation for very small values.
 */
package com.solberix.common.impl.transform;

public class NumberSettingVO {
    private int numLevel = 1;
    /**
     * In formatNumber, 3 selects percent output, 1 forces automatic decimals, and any other value
     * uses formatDecimal.
     */
    private int formatStyle = 1;
    // 自动位数 不需要显示出来
    private int formatDecimal = -1;
    private boolean numSeparators = true;

    public boolean isNumSeparators() {
        return numSeparators;
    }

    public int getNumLevel() {
        return numLevel;
    }

    public int getFormatStyle() {
        return formatStyle;
    }

    public int getFormatDecimal() {
        return formatDecimal;
    }

    public void setNumLevel(int numLevel) {
        this.numLevel = numLevel;
    }

    public void setFormatStyle(int formatStyle) {
        this.formatStyle = formatStyle;
    }

    public void setNumSeparators(boolean numSeparators) {
        this.numSeparators = numSeparators;
    }

    public void setFormatDecimal(int formatDecimal) {
        this.formatDecimal = formatDecimal;
    }
}

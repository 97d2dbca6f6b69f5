package com.solberix.dashboard.api.bean.chart.style.type;

import com.solberix.utils.StringUtils;

/**
 * 主题风格；
 * 默认主题；
 * 暗色主题；
 */
public enum  ThemeStyle {

    DEFAULT,

    DARK;

    /**
     * 指定颜色为空时，按当前主题选择颜色；
     * @param color 指定颜色
     * @param dark 暗色主题颜色；
     * @param normal 默认主题颜色；
     * @return 最终颜色
     */
    public String applyColor(String color, String dark, String normal) {
        // A non-empty explicit color always wins; otherwise DEFAULT takes normal and DARK takes
        // dark.
        return StringUtils.isEmpty(color) ? (this == DEFAULT ? normal : dark) : color;
    }
}

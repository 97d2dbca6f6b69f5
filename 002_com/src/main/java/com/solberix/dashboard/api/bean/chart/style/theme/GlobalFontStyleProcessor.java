package com.solberix.dashboard.api.bean.chart.style.theme;

/**
 * 局部样式使用全局样式作为其默认样式，而不应该互相影响
 */
public interface GlobalFontStyleProcessor {
    /**
     * 更新样式，局部样式和全局样式都需要更新到新值
     */
    void applyFontStyle(FontStyle fontStyle);

    /**
     * 获取默认的全局样式
     */
    FontStyle defaultFontStyle();
}

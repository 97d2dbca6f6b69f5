/*
 * Text color and background of a tab in one state, both kept as the strings given in the JSON and
 * null when absent. Unknown properties are skipped.
 */
package com.solberix.dashboard.api.bean.widget.multitab.setting;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Tab在某状态(默认或选中)下的文字颜色与背景
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MultiTabState {

    private String color;
    private String background;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

}

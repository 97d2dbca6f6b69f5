/*
 * Visual styling for a multi-tab widget: a style code, tab alignment, the tab font and two state
 * styles, one for unselected tabs and one for the selected tab. Jackson skips unknown JSON
 * properties when reading it. equals, hashCode and toString run through AssistUtils over all five
 * fields.
 */
package com.solberix.dashboard.api.bean.widget.multitab.setting;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MultiTabStyle {
    /**
     * Plain int codes; when the JSON omits them they keep Java's default of 0.
     */
    private int style;
    private int tabAlign;
    private MultiTabFont tabFont;
    /**
     * defaultState and selectedState share the MultiTabState type, so the same shape describes
     * both looks.
     */
    private MultiTabState defaultState;
    private MultiTabState selectedState;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getTabAlign() {
        return tabAlign;
    }

    public void setTabAlign(int tabAlign) {
        this.tabAlign = tabAlign;
    }

    public MultiTabFont getTabFont() {
        return tabFont;
    }

    public void setTabFont(MultiTabFont tabFont) {
        this.tabFont = tabFont;
    }

    public MultiTabState getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(MultiTabState defaultState) {
        this.defaultState = defaultState;
    }

    public MultiTabState getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(MultiTabState selectedState) {
        this.selectedState = selectedState;
    }

    /**
     * All five fields must match, including the two int codes, for two styles to be equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MultiTabStyle &&
                AssistUtils.equals(style, ((MultiTabStyle) o).style) &&
                AssistUtils.equals(tabAlign, ((MultiTabStyle) o).tabAlign) &&
                AssistUtils.equals(tabFont, ((MultiTabStyle) o).tabFont) &&
                AssistUtils.equals(defaultState, ((MultiTabStyle) o).defaultState) &&
                AssistUtils.equals(selectedState, ((MultiTabStyle) o).selectedState);

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(style, tabAlign, tabFont, defaultState, selectedState);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

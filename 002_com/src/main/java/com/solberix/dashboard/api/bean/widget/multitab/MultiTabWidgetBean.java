/*
 * Describes a multi-tab widget: shared settings, tab styling, the selected tab and the list of
 * tabs, each a WidgetTabBean. getType reports the fixed widget type 63. Equality, hashing and
 * toString all go through AssistUtils.
 */
package com.solberix.dashboard.api.bean.widget.multitab;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;
import com.solberix.dashboard.api.bean.widget.multitab.setting.MultiTabStyle;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.fr.stable.AssistUtils;

import java.util.List;

public class MultiTabWidgetBean extends AbstractWidgetBean {
    private WidgetSettingsBean settings;
    private MultiTabStyle tabStyle;
    private String selectedTab;
    /**
     * Each entry carries its own id and a map of the widgets on that tab; the list is stored as
     * passed in.
     */
    private List<WidgetTabBean> tabs;

    @Override
    public int getType() {
        // Constant type code, independent of any field, so every instance reports 63.
        return 63;
    }

    public WidgetSettingsBean getSettings() {
        return settings;
    }

    public void setSettings(WidgetSettingsBean settings) {
        this.settings = settings;
    }

    public MultiTabStyle getTabStyle() {
        return tabStyle;
    }

    public void setTabStyle(MultiTabStyle tabStyle) {
        this.tabStyle = tabStyle;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    public List<WidgetTabBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<WidgetTabBean> tabs) {
        this.tabs = tabs;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return null;
    }

    /**
     * Compares only the four fields declared here, without calling super.equals, so state held in
     * AbstractWidgetBean is not part of the comparison; hashCode combines the same four.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MultiTabWidgetBean &&
                AssistUtils.equals(settings, ((MultiTabWidgetBean) o).settings) &&
                AssistUtils.equals(tabStyle, ((MultiTabWidgetBean) o).tabStyle) &&
                AssistUtils.equals(selectedTab, ((MultiTabWidgetBean) o).selectedTab) &&
                AssistUtils.equals(tabs, ((MultiTabWidgetBean) o).tabs);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(settings, tabStyle, selectedTab, tabs);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

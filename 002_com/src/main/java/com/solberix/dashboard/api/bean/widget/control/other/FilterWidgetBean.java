/*
 * Filter widget bean that pairs optional display settings with a filter value and reports type
 * code 58.
 */
package com.solberix.dashboard.api.bean.widget.control.other;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

public class FilterWidgetBean extends AbstractWidgetBean {
    /**
     * Left out of the JSON output while null, so missing settings produce no key.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private WidgetSettingsBean settings;

    /**
     * Written on output even when null, so readers always see a value key, which may hold null.
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    private FilterBean value;

    @Override
    public int getType() {
        return 58;
    }

    /**
     * Dispatches to the visitor's overload for this class.
     */
    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public WidgetSettingsBean getSettings() {
        return settings;
    }

    public void setSettings(WidgetSettingsBean settings) {
        this.settings = settings;
    }

    public FilterBean getValue() {
        return value;
    }

    public void setValue(FilterBean value) {
        this.value = value;
    }
}

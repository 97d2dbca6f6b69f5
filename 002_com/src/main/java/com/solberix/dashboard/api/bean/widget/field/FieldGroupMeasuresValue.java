/*
 * Per-entry settings bean that WidgetBeanField keeps in its group map: sort, filter, drill data,
 * custom group, display settings and data bar options. The cal map nests further
 * FieldGroupMeasuresValue entries by string key, so the settings can form a tree. All fourteen
 * fields take part in equals and hashCode. Null fields are left out of written JSON, and unknown
 * keys are ignored on read.
 */
package com.solberix.dashboard.api.bean.widget.field;

import com.solberix.dashboard.api.bean.widget.dimension.DataBarInfoBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.AbstractDimensionSortBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FieldGroupMeasuresValue {
    private AbstractDimensionSortBean sort;
    private FilterBean filter;
    /**
     * Values are this same class, so settings can nest to any depth through this map.
     */
    private Map<String, FieldGroupMeasuresValue> cal;
    /**
     * Ordered drill steps, each a DrillSequence with value equality.
     */
    private List<DrillSequence> drillSequence;
    private AbstractDimensionGroupBean customGroup;
    private String switchFieldId;
    private String drillOrder;
    /**
     * Starts true, so a fresh instance or JSON without this key reads as true; Jackson calls the
     * setter only for keys that are present.
     */
    private boolean repeatCal = true;
    private DimensionSettingsBean settings;
    /**
     * Explicitly false, the same as the primitive default.
     */
    private boolean useDataBar = false;
    private DataBarInfoBean dataBar;
    /**
     * Starts false like any unset primitive boolean; primitives ignore the NON_NULL rule and are
     * always written.
     */
    private boolean showMissingTime;
    private String displayName;
    /**
     * Keyed by string; each SwitchFieldBean holds only a group bean.
     */
    private Map<String, SwitchFieldBean> drillFields;

    /**
     * Jackson uses this no-arg constructor to build the bean before applying setters.
     */
    public FieldGroupMeasuresValue() {
    }


    public Map<String, SwitchFieldBean> getDrillFields() {
        return drillFields;
    }

    public void setDrillFields(Map<String, SwitchFieldBean> drillFields) {
        this.drillFields = drillFields;
    }

    public String getDrillOrder() {
        return drillOrder;
    }

    public void setDrillOrder(String drillOrder) {
        this.drillOrder = drillOrder;
    }

    public String getSwitchFieldId() {
        return switchFieldId;
    }

    public void setSwitchFieldId(String switchFieldId) {
        this.switchFieldId = switchFieldId;
    }

    public void setSort(AbstractDimensionSortBean sort) {
        this.sort = sort;
    }

    public void setFilter(FilterBean filter) {
        this.filter = filter;
    }

    public AbstractDimensionSortBean getSort() {
        return sort;
    }

    public FilterBean getFilter() {
        return filter;
    }

    public Map<String, FieldGroupMeasuresValue> getCal() {
        return cal;
    }

    /**
     * Stores the map reference itself, so changing a nested entry afterwards changes this bean's
     * equality.
     */
    public void setCal(Map<String, FieldGroupMeasuresValue> cal) {
        this.cal = cal;
    }


    public List<DrillSequence> getDrillSequence() {
        return drillSequence;
    }

    public boolean isUseDataBar() {
        return useDataBar;
    }

    public void setUseDataBar(boolean useDataBar) {
        this.useDataBar = useDataBar;
    }

    public DataBarInfoBean getDataBar() {
        return dataBar;
    }

    public void setDataBar(DataBarInfoBean dataBar) {
        this.dataBar = dataBar;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to it change this bean and its
     * hash.
     */
    public void setDrillSequence(List<DrillSequence> drillSequence) {
        this.drillSequence = drillSequence;
    }

    public AbstractDimensionGroupBean getCustomGroup() {
        return customGroup;
    }

    public void setCustomGroup(AbstractDimensionGroupBean customGroup) {
        this.customGroup = customGroup;
    }

    public boolean isRepeatCal() {
        return repeatCal;
    }

    public void setRepeatCal(boolean repeatCal) {
        this.repeatCal = repeatCal;
    }

    public DimensionSettingsBean getSettings() {
        return settings;
    }

    public void setSettings(DimensionSettingsBean settings) {
        this.settings = settings;
    }

    public boolean isShowMissingTime() {
        return showMissingTime;
    }

    public void setShowMissingTime(boolean showMissingTime) {
        this.showMissingTime = showMissingTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The three booleans are boxed for AssistUtils.equals, and the eleven object fields follow.
     * Any new field must be added both here and in hashCode, or beans that differ only in that
     * field would compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof FieldGroupMeasuresValue
                && AssistUtils.equals(this.repeatCal, ((FieldGroupMeasuresValue) obj).repeatCal)
                && AssistUtils.equals(this.useDataBar, ((FieldGroupMeasuresValue) obj).useDataBar)
                && AssistUtils.equals(this.showMissingTime, ((FieldGroupMeasuresValue) obj).showMissingTime)
                && AssistUtils.equals(sort, ((FieldGroupMeasuresValue) obj).sort)
                && AssistUtils.equals(filter, ((FieldGroupMeasuresValue) obj).filter)
                && AssistUtils.equals(cal, ((FieldGroupMeasuresValue) obj).cal)
                && AssistUtils.equals(drillSequence, ((FieldGroupMeasuresValue) obj).drillSequence)
                && AssistUtils.equals(customGroup, ((FieldGroupMeasuresValue) obj).customGroup)
                && AssistUtils.equals(switchFieldId, ((FieldGroupMeasuresValue) obj).switchFieldId)
                && AssistUtils.equals(drillOrder, ((FieldGroupMeasuresValue) obj).drillOrder)
                && AssistUtils.equals(settings, ((FieldGroupMeasuresValue) obj).settings)
                && AssistUtils.equals(dataBar, ((FieldGroupMeasuresValue) obj).dataBar)
                && AssistUtils.equals(displayName, ((FieldGroupMeasuresValue) obj).displayName)
                && AssistUtils.equals(drillFields, ((FieldGroupMeasuresValue) obj).drillFields);
    }

    /**
     * Takes the same fourteen fields as equals in a different order; the two lists must stay in
     * step field for field.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(sort, filter, cal, drillSequence, customGroup, switchFieldId, drillOrder, repeatCal, settings, useDataBar, dataBar, showMissingTime, displayName, drillFields);
    }

    /**
     * The text form is built by AssistUtils from the bean itself rather than from a field list
     * written here.
     */
    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

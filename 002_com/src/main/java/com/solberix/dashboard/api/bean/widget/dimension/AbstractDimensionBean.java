/*
 * Builds a dimension bean from an existing one: init copies a fixed set of properties from the
 * given bean onto this one and keeps that bean in org. It then calls createDefaultValue, so a
 * subclass can set its own defaults after the copy.
 */
package com.solberix.dashboard.api.bean.widget.dimension;

public abstract class AbstractDimensionBean extends WidgetDimensionBean {

    private WidgetDimensionBean org;

    public WidgetDimensionBean getOrg() {
        return org;
    }

    public void setOrg(WidgetDimensionBean org) {
        this.org = org;
    }

    /**
     * Copies fourteen properties and leaves the rest, such as src, did, dimID, targetRelation and
     * the format fields, at their defaults. The setters only assign, so group, sort, settings,
     * drillSequence and calculation are the very objects held by org. filter arrives through
     * getFilter, so a filter of type 37 becomes null here.
     */
    public void init(WidgetDimensionBean org, boolean target) {
        this.org = org;
        this.setName(org.getName());
        this.setId(org.getId());
        this.setFieldId(org.getFieldId());
        this.setGroup(org.getGroup());
        this.setSort(org.getSort());
        this.setShowMissingTime(org.isShowMissingTime());
        this.setFilter(org.getFilter());
        this.setCalculation(org.getCalculation());
        this.setDrillSequence(org.getDrillSequence());
        this.setSettings(org.getSettings());
        this.setMetric(org.getMetric());
        this.setUsed(org.isUsed());
        this.setType(org.getType());
        this.setRepeatCal(org.isRepeatCal());

        // Runs last, so values set by a subclass override the copied ones.
        createDefaultValue(target);
    }

    /**
     * Does nothing here. target is passed straight through from init.
     */
    protected void createDefaultValue(boolean target) {

    }



}

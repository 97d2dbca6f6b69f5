/*
 * Describes the state of one dimension, with static factories for the three state codes noted on
 * the state field; only the normal case fills in name, type and fieldType.
 */
package com.solberix.dashboard.api.response.report.dashboard;

import com.fr.stable.AssistUtils;

public class ReportWidgetDimensionStateBean {
    //1 正常 2 字段丢失 3 无权限
    private int state;
    private String name;
    private int type;
    private int fieldType;

    /**
     * Leaves name null and type and fieldType at 0, so every miss() result equals every other and
     * also equals a plain bean given setState(2).
     */
    public static ReportWidgetDimensionStateBean miss() {
        ReportWidgetDimensionStateBean bean = new ReportWidgetDimensionStateBean();
        bean.setState(2);
        return bean;
    }

    /**
     * Same shape as miss() but with code 3; it differs from a miss() bean only in state, so the
     * two never compare equal.
     */
    public static ReportWidgetDimensionStateBean noAuth() {
        ReportWidgetDimensionStateBean bean = new ReportWidgetDimensionStateBean();
        bean.setState(3);
        return bean;
    }

    public static ReportWidgetDimensionStateBean normal(String name, int type, int fieldType) {
        ReportWidgetDimensionStateBean bean = new ReportWidgetDimensionStateBean();
        bean.setState(1);
        bean.setName(name);
        bean.setType(type);
        bean.setFieldType(fieldType);
        return bean;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReportWidgetDimensionStateBean
                && AssistUtils.equals(this.state, ((ReportWidgetDimensionStateBean) o).state)
                && AssistUtils.equals(this.type, ((ReportWidgetDimensionStateBean) o).type)
                && AssistUtils.equals(this.fieldType, ((ReportWidgetDimensionStateBean) o).fieldType)
                && AssistUtils.equals(this.name, ((ReportWidgetDimensionStateBean) o).name);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(state, name, type, fieldType);
    }


    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

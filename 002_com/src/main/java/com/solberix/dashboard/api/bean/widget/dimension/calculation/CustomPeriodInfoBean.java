/*
 * Plain value holder for a custom period setting: a field id, an int period type, a range flag,
 * and four date wrappers, two for the current side and two for the contrast side. Setters store
 * values as given with no checks, so nothing ties the date wrappers to dateRange or to each other.
 * Equality and hashing cover all seven fields, so two settings compare by content, as
 * WidgetTargetCustomPeriod does through its info field.
 */
package com.solberix.dashboard.api.bean.widget.dimension.calculation;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.fr.stable.AssistUtils;

public class CustomPeriodInfoBean {
    private String fieldId;
    private int periodType;
    private boolean dateRange;
    /**
     * Each wrapper uses a wildcard type, so a DateValueWrapperBean of any parameterization can be
     * stored, and callers reading it back get no compile-time type for the wrapped value.
     */
    private DateValueWrapperBean<?> currentLeft;
    private DateValueWrapperBean<?> currentRight;
    private DateValueWrapperBean<?> contrastLeft;
    private DateValueWrapperBean<?> contrastRight;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public int getPeriodType() {
        return periodType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public boolean isDateRange() {
        return dateRange;
    }

    public void setDateRange(boolean dateRange) {
        this.dateRange = dateRange;
    }

    public DateValueWrapperBean<?> getCurrentLeft() {
        return currentLeft;
    }

    public void setCurrentLeft(DateValueWrapperBean<?> currentLeft) {
        this.currentLeft = currentLeft;
    }

    public DateValueWrapperBean<?> getCurrentRight() {
        return currentRight;
    }

    public void setCurrentRight(DateValueWrapperBean<?> currentRight) {
        this.currentRight = currentRight;
    }

    public DateValueWrapperBean<?> getContrastLeft() {
        return contrastLeft;
    }

    public void setContrastLeft(DateValueWrapperBean<?> contrastLeft) {
        this.contrastLeft = contrastLeft;
    }

    public DateValueWrapperBean<?> getContrastRight() {
        return contrastRight;
    }

    public void setContrastRight(DateValueWrapperBean<?> contrastRight) {
        this.contrastRight = contrastRight;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test makes a null or a foreign object compare unequal before any field is
        // read.
        return o instanceof CustomPeriodInfoBean &&
                AssistUtils.equals(this.periodType, ((CustomPeriodInfoBean) o).periodType) &&
                AssistUtils.equals(this.dateRange, ((CustomPeriodInfoBean) o).dateRange) &&
                AssistUtils.equals(this.fieldId, ((CustomPeriodInfoBean) o).fieldId) &&
                AssistUtils.equals(this.currentLeft, ((CustomPeriodInfoBean) o).currentLeft) &&
                AssistUtils.equals(this.currentRight, ((CustomPeriodInfoBean) o).currentRight) &&
                AssistUtils.equals(this.contrastLeft, ((CustomPeriodInfoBean) o).contrastLeft) &&
                AssistUtils.equals(this.contrastRight, ((CustomPeriodInfoBean) o).contrastRight);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal beans hash alike; a new
        // field must go into both methods.
        return AssistUtils.hashCode(fieldId, periodType, dateRange, currentLeft, currentRight,
                contrastLeft, contrastRight);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

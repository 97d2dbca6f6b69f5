/*
 * Carries one extra filter during a drill as three strings. The value is held as text whatever the
 * field's type, and each part is null when left out of the JSON, which is read with unknown keys
 * skipped.
 */
package com.solberix.dashboard.api.bean.widget.drill;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 钻取时附带的过滤: the value of a field in another dimension (targetId) kept as a filter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrillSequenceAttachedBean {

    private String targetId;
    private String fieldId;
    private String value;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

/*
 * Names by id the one field a text control is bound to as a parameter; fieldId is null until it is
 * set or read from JSON.
 */
package com.solberix.dashboard.api.bean.widget.control.string;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 文本控件绑定为参数的字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StringParamFieldBean {

    private String fieldId;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

}

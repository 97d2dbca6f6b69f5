/*
 * Request body pairing a field id with the widget it sits in. It only carries data, and either
 * part is null when the JSON leaves it out, so a reader must check both before use.
 */
package com.solberix.dashboard.api.bean.widget.dimension;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.WidgetBean;

/**
 * 计算一个字段的取值范围的请求: the field and the widget it is used in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetCalculateBean {

    private String fieldId;
    private WidgetBean widget;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public WidgetBean getWidget() {
        return widget;
    }

    public void setWidget(WidgetBean widget) {
        this.widget = widget;
    }

}

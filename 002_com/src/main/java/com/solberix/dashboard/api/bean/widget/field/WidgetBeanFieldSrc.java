/*
 * Small Jackson bean naming a source field by ID and int type code. A null fieldId is left out of
 * written JSON, while fieldType, being primitive, is always written and reads 0 when absent.
 */
package com.solberix.dashboard.api.bean.widget.field;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WidgetBeanFieldSrc {
    private String fieldId;
    private int fieldType;

    public WidgetBeanFieldSrc() {
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldId() {
        return fieldId;
    }

    public int getFieldType() {
        return fieldType;
    }
}

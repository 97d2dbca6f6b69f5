/*
 * Base of the click values sent for a jump, holding the clicked dimension and field ids. Jackson
 * reads the existing "type" property, keeps it visible on the bean, and passes it to the custom id
 * resolver to pick the concrete subclass.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;
import com.solberix.dashboard.api.bean.widget.JumpClickValueTypeIdResolver;

/**
 * 跳转时的点击. The JSON "type" (getType) picks the subclass through JumpClickValueTypeIdResolver.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
@JsonTypeIdResolver(JumpClickValueTypeIdResolver.class)
public abstract class JumpClickValue {

    /**
     * Both ids are plain JSON-bound strings shared by every subclass; a subclass adds only its own
     * click details and a fixed type code.
     */
    private String dId;
    private String fieldId;

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    /**
     * @return the type of the widget clicked in: 4 for a detail table, other values for tables
     */
    public abstract int getType();

}

/*
 * Base for field values that start from another field. It adds only the origin id and is abstract,
 * so only concrete subclasses are ever built.
 */
package com.solberix.dashboard.api.bean.widget.field.value;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;

/**
 * 快速计算(排名, 累计等)的字段值: origin is the id of the field the calculation starts from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractOriginValueBean implements WidgetBeanFieldValue {

    private String origin;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

}

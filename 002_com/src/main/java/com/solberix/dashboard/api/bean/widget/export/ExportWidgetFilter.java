/*
 * Holds one filter line for an export as two strings. The value is already text, so nothing here
 * formats it, and both fields are null until set.
 */
package com.solberix.dashboard.api.bean.widget.export;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 导出时附带的一条过滤条件: the name of the filtered field or widget and the text of its value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExportWidgetFilter {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

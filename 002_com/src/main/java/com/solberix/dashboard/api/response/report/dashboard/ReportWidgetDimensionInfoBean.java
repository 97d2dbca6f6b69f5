/*
 * Describes one dimension or metric of a widget in a report response: its id, shown name and two
 * integer type codes.
 */
package com.solberix.dashboard.api.response.report.dashboard;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 控件中一个维度或指标: id, shown name, dimension type and the type of its field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportWidgetDimensionInfoBean {

    private String id;
    private String name;
    /**
     * type is the code of the dimension itself and fieldType the code of its field; both default
     * to 0 when absent from the JSON.
     */
    private int type;
    private int fieldType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

}

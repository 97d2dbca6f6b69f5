/*
 * Holds the source identifiers of a dimension, that is the field id, id and table id, read from
 * the "_src" JSON object of WidgetDimensionBean.
 */
package com.solberix.dashboard.api.bean.widget.dimension;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown properties in the "_src" object are skipped, so only these three fields are filled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetDimensionSrc {

    private String fieldId;

    private String id;

    private String tableId;

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getFieldId() {
        return this.fieldId;
    }

    public String getId() {
        return this.id;
    }

    public String getTableId() {
        return this.tableId;
    }
}

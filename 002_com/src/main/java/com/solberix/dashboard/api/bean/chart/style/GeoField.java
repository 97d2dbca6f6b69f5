/*
 * Keeps fieldId apart from the id inherited from Field, so the two can differ; the constructor
 * passes name, id, groupId and type to Field unchanged.
 */
package com.solberix.dashboard.api.bean.chart.style;

/**
 * 此类描述了地图的地理字段, 额外记录了原始字段id
 */
public class GeoField extends Field {

    private String fieldId;

    public GeoField() {
    }

    public GeoField(String name, String id, String groupId, String fieldId, FieldType type) {
        super(name, id, groupId, type);
        this.fieldId = fieldId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}

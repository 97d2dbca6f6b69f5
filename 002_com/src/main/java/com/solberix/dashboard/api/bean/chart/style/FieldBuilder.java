/*
 * Collects name, id, field id, group id and field type through chained setters, then builds either
 * a Field or a GeoField from whatever values have been set; unset values stay null.
 */
package com.solberix.dashboard.api.bean.chart.style;

public class FieldBuilder {

    private String name;
    private String id;
    private String fieldId;
    private String groupId;
    private FieldType type;

    public FieldBuilder() {

    }

    public Field buildField() {
        // Passes the values in the order name, id, groupId, type; fieldId is not used here.
        return new Field(name, id, groupId, type);
    }

    public GeoField buildGeoField() {
        // Unlike buildField, this also passes fieldId, placed between groupId and type.
        return new GeoField(name, id, groupId, fieldId, type);
    }

    /**
     * Each setter returns this so calls can be chained before a build method.
     */
    public FieldBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public FieldBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public FieldBuilder setFieldId(String fieldId) {
        this.fieldId = fieldId;
        return this;
    }

    public FieldBuilder setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public FieldBuilder setType(FieldType type) {
        this.type = type;
        return this;
    }
}

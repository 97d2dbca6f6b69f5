/*
 * Describes one column of a chart's data model by display name, id, group id and FieldType; the
 * type alone decides whether the field counts as a dimension, a measure, or neither.
 */
package com.solberix.dashboard.api.bean.chart.style;

/**
 * 此类描述了图表数据模型中的一个字段(列)
 * A field made with only a name uses the name as its id too.
 */
public class Field {

    private String name;
    private String id;
    private String groupId;
    private FieldType type;

    /**
     * Leaves every property null, so isMeasure, isDimension and isMetaField all return false until
     * a type is set.
     */
    public Field() {
    }

    public Field(String name, FieldType type) {
        // For example, new Field("sales", FieldType.MEASURE) gets name, id and groupId all equal
        // to "sales".
        this(name, name, name, type);
    }

    public Field(String name, String id, String groupId, FieldType type) {
        this.name = name;
        this.id = id;
        this.groupId = groupId;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public FieldType getFieldType() {
        return type;
    }

    public void setFieldType(FieldType type) {
        this.type = type;
    }

    public boolean isMeasure() {
        // Compares the enum by identity, so a null type makes both isMeasure and isDimension false
        // without throwing.
        return type == FieldType.MEASURE;
    }

    public boolean isDimension() {
        return type == FieldType.DIMENSION;
    }

    /**
     * Dimensions and measures describe the data; grouping-attribute and data-mining columns, and
     * fields without type, do not.
     */
    public boolean isMetaField() {
        return isDimension() || isMeasure();
    }
}

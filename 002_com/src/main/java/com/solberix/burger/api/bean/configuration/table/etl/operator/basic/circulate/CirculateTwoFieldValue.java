/*
 * Holds one parent-child expansion setting and covers both of its modes in a single bean. The int
 * type chooses the mode, and the fields used only by the other mode are kept alongside. Equality
 * and hashing cover all nine fields, including those the chosen mode does not use, so values left
 * over from the other mode still make two settings differ. Clone shares the strings and
 * primitives, copies showFields through BeanCloneUtils.clone and copies the floors through
 * BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Parent-child setting: type 1 builds the levels from one id field cut into lengths, type 2 from an id and a parent id field.
 */
public class CirculateTwoFieldValue implements Bean {
    /**
     * Selects the mode. There is no range check here, so any int is stored, and an unset value is
     * 0.
     */
    private int type;
    private String idField;
    private String parentIdField;
    /**
     * A list of plain strings, so clone uses BeanCloneUtils.clone rather than cloneBeans for it.
     */
    private List<String> showFields;
    private List<FloorItem> floors;
    /**
     * Kept as text, while divideLength is an int. Neither is checked against the other here.
     */
    private String fieldLength;
    private int divideLength;
    /**
     * Primitive flag, false unless set. It is compared and hashed like the other fields.
     */
    private boolean equalLength;
    /**
     * fieldType is a separate int from type, and equals compares the two independently.
     */
    private int fieldType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIdField() {
        return idField;
    }

    public void setIdField(String idField) {
        this.idField = idField;
    }

    public String getParentIdField() {
        return parentIdField;
    }

    public void setParentIdField(String parentIdField) {
        this.parentIdField = parentIdField;
    }

    public List<String> getShowFields() {
        return showFields;
    }

    public void setShowFields(List<String> showFields) {
        this.showFields = showFields;
    }

    public List<FloorItem> getFloors() {
        return floors;
    }

    public void setFloors(List<FloorItem> floors) {
        this.floors = floors;
    }

    public String getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(String fieldLength) {
        this.fieldLength = fieldLength;
    }

    public int getDivideLength() {
        return divideLength;
    }

    public void setDivideLength(int divideLength) {
        this.divideLength = divideLength;
    }

    public boolean isEqualLength() {
        return equalLength;
    }

    public void setEqualLength(boolean equalLength) {
        this.equalLength = equalLength;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CirculateTwoFieldValue
                && AssistUtils.equals(type, ((CirculateTwoFieldValue) o).type)
                && AssistUtils.equals(idField, ((CirculateTwoFieldValue) o).idField)
                && AssistUtils.equals(parentIdField, ((CirculateTwoFieldValue) o).parentIdField)
                && AssistUtils.equals(showFields, ((CirculateTwoFieldValue) o).showFields)
                && AssistUtils.equals(floors, ((CirculateTwoFieldValue) o).floors)
                && AssistUtils.equals(fieldLength, ((CirculateTwoFieldValue) o).fieldLength)
                && AssistUtils.equals(divideLength, ((CirculateTwoFieldValue) o).divideLength)
                && AssistUtils.equals(equalLength, ((CirculateTwoFieldValue) o).equalLength)
                && AssistUtils.equals(fieldType, ((CirculateTwoFieldValue) o).fieldType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, idField, parentIdField, showFields, floors, fieldLength, divideLength, equalLength, fieldType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public CirculateTwoFieldValue clone() {
        CirculateTwoFieldValue bean = new CirculateTwoFieldValue();
        bean.setType(type);
        bean.setIdField(idField);
        bean.setParentIdField(parentIdField);
        // The string list and the FloorItem list go through different helpers: clone for plain
        // values and cloneBeans for beans.
        bean.setShowFields(BeanCloneUtils.clone(showFields));
        bean.setFloors(BeanCloneUtils.cloneBeans(floors));
        bean.setFieldLength(fieldLength);
        bean.setDivideLength(divideLength);
        bean.setEqualLength(equalLength);
        bean.setFieldType(fieldType);
        return bean;
    }
}

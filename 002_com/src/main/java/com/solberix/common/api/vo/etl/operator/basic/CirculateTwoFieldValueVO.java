/*
 * Serializable settings of a circulate table, filled through setters. Field choices and floor
 * definitions are kept side by side, with no check between them.
 */
package com.solberix.common.api.vo.etl.operator.basic;

import com.solberix.common.api.vo.VO;
import java.util.ArrayList;
import java.util.List;

/**
 * How a circulate table is built from an id field and a parent id field, or from one id field cut into parts of fixed lengths.
 */
public class CirculateTwoFieldValueVO implements VO {
    /**
     * Numeric code for the build mode, read by code elsewhere.
     */
    private int type;
    private String idField;
    private String parentIdField;
    /**
     * Starts as an empty list, so a freshly built object never returns null here unless the setter
     * is given null.
     */
    private List<String> showFields = new ArrayList<>();
    private int fieldType;
    /**
     * A String here, unlike the int divideLength.
     */
    private String fieldLength;
    private int divideLength;
    private boolean equalLength;
    /**
     * Starts empty; the setter replaces the list itself rather than copying it.
     */
    private List<FloorItemVO> floors = new ArrayList<>();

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

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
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

    public List<FloorItemVO> getFloors() {
        return floors;
    }

    public void setFloors(List<FloorItemVO> floors) {
        this.floors = floors;
    }
}

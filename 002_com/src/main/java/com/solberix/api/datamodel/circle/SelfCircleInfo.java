/*
 * Mutable settings bean with the default constructor and plain getter and setter pairs; no setter
 * checks or copies its value.
 */
package com.solberix.api.datamodel.circle;

import java.io.Serializable;

/**
 * The settings of a self-referencing hierarchy: the id field and the parent id field (or one id
 * field coding the levels), the levels, and the fields shown per level.
 */
public class SelfCircleInfo implements Serializable {

    /**
     * Every field starts as its Java default, null, false or 0, until its setter is called.
     */
    private String circleId;
    private String circleParentId;
    /**
     * Kept as text; this class neither parses it nor checks it against idLength.
     */
    private String divideLength;
    private boolean equalLength;
    /**
     * The array is stored by reference, so changing it after setFloors changes these settings too.
     */
    private Floor[] floors;
    private int idLength;
    /**
     * Same for the names array: setter and getter hand out the one instance.
     */
    private String[] showFieldNames;
    private boolean singleCircleId;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleParentId() {
        return circleParentId;
    }

    public void setCircleParentId(String circleParentId) {
        this.circleParentId = circleParentId;
    }

    public String getDivideLength() {
        return divideLength;
    }

    public void setDivideLength(String divideLength) {
        this.divideLength = divideLength;
    }

    public boolean isEqualLength() {
        return equalLength;
    }

    public void setEqualLength(boolean equalLength) {
        this.equalLength = equalLength;
    }

    public Floor[] getFloors() {
        return floors;
    }

    public void setFloors(Floor[] floors) {
        this.floors = floors;
    }

    public int getIdLength() {
        return idLength;
    }

    public void setIdLength(int idLength) {
        this.idLength = idLength;
    }

    public String[] getShowFieldNames() {
        return showFieldNames;
    }

    public void setShowFieldNames(String[] showFieldNames) {
        this.showFieldNames = showFieldNames;
    }

    public boolean isSingleCircleId() {
        return singleCircleId;
    }

    public void setSingleCircleId(boolean singleCircleId) {
        this.singleCircleId = singleCircleId;
    }
}

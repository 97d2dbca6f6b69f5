/*
 * Holds a layered result: a list of string lists, a list of Integer lengths, an int fieldLength
 * and a flag written as "equalLength". The static factory sets all four at once, clone builds
 * fresh list containers, and equals and hashCode use the same four fields.
 */
package com.solberix.burger.api.response.configuration.data;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 数据准备->圈人->返回的分层结果
 */
public class CircleFloorPreviewInfoBean implements Bean {
    /**
     * 分层是否同级
     */
    @JsonProperty("equalLength")
    private boolean lengthSame;
    /**
     * 分层结果
     */
    @JsonProperty("floors")
    private List<List<String>> floor;

    /**
     * Serialized under "length"; the factory's parameter named length is stored here.
     */
    @JsonProperty("length")
    private List<Integer> lengthList;

    @JsonProperty("fieldLength")
    private int fieldLength;

    /**
     * Stores both lists as passed, with no copy, so the caller and the bean share them.
     */
    public static CircleFloorPreviewInfoBean create(boolean lengthSame, int fieldLength, List<List<String>> floor, List<Integer> length) {
        CircleFloorPreviewInfoBean clone = new CircleFloorPreviewInfoBean();
        clone.setLengthSame(lengthSame);
        clone.setFieldLength(fieldLength);
        clone.setFloor(floor);
        clone.setLengthList(length);
        return clone;
    }

    @Override
    public CircleFloorPreviewInfoBean clone() {
        CircleFloorPreviewInfoBean clone = new CircleFloorPreviewInfoBean();
        clone.setLengthSame(lengthSame);
        clone.setFieldLength(fieldLength);
        // Copies the outer list and each inner list into new ArrayLists, keeping nulls at both
        // levels: floors [["a","b"], null] become a new list holding a new ["a","b"] and null. The
        // strings themselves are shared, which String immutability allows.
        clone.setFloor(null == floor ? null : floor.stream().map(i -> null == i ? null : new ArrayList<>(i)).collect(Collectors.toList()));
        // Integer is immutable too, so a new ArrayList is enough to separate the copy.
        clone.setLengthList(null == lengthList ? null : new ArrayList<>(lengthList));
        return clone;
    }

    public boolean isLengthSame() {
        return lengthSame;
    }

    public void setLengthSame(boolean lengthSame) {
        this.lengthSame = lengthSame;
    }

    public List<List<String>> getFloor() {
        return floor;
    }

    public void setFloor(List<List<String>> floor) {
        this.floor = floor;
    }

    public List<Integer> getLengthList() {
        return lengthList;
    }

    public void setLengthList(List<Integer> lengthList) {
        this.lengthList = lengthList;
    }

    public int getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(int fieldLength) {
        this.fieldLength = fieldLength;
    }

    @Override
    public boolean equals(Object o) {

        return o instanceof CircleFloorPreviewInfoBean
                && AssistUtils.equals(this.lengthSame, ((CircleFloorPreviewInfoBean) o).lengthSame)
                && AssistUtils.equals(this.fieldLength, ((CircleFloorPreviewInfoBean) o).fieldLength)
                && AssistUtils.equals(this.floor, ((CircleFloorPreviewInfoBean) o).floor)
                && AssistUtils.equals(this.lengthList, ((CircleFloorPreviewInfoBean) o).lengthList);
    }


    @Override
    public int hashCode() {
        // Lists the fields in a different order from equals but uses the same four, which is what
        // keeps hashing consistent with equality.
        return AssistUtils.hashCode(lengthSame, floor, lengthList, fieldLength);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

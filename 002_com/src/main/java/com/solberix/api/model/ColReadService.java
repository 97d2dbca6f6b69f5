/*
 * A row maps to its group index through getGroupIndexByRow, and a group index maps to its value
 * through getGroupValue. The default dictionary methods treat the dictionary index and the group
 * index as equal, so an implementation with its own dictionary overrides the three index mappings
 * together. Being Closeable, a reader should be closed once reading ends.
 */
package com.solberix.api.model;

import com.solberix.constant.Type;
import com.solberix.base.gvi.GroupValueIndex;

import java.io.Closeable;

/**
 * Reads one stored column: the value of each row (detail) and, when the column is grouped, its
 * distinct values (groups) in order, each with the rows holding it. A dictionary column also
 * numbers its distinct values (dictionary index); without one the dictionary index is the group
 * index.
 */
public interface ColReadService<T> extends Closeable {

    int getRowCount();

    Type getType();

    T getDetailValue(int row);

    boolean getBoolDetailValue(int row);

    int getIntDetailValue(int row);

    float getFloatDetailValue(int row);

    long getLongDetailValue(int row);

    double getDoubleDetailValue(int row);

    boolean isDetailValueNull(int row);

    boolean hasGroup();

    int groupSize();

    int getGroupIndexByRow(int row);

    T getGroupValue(int groupIndex);

    boolean getBoolGroupValue(int groupIndex);

    int getIntGroupValue(int groupIndex);

    float getFloatGroupValue(int groupIndex);

    long getLongGroupValue(int groupIndex);

    double getDoubleGroupValue(int groupIndex);

    boolean hasGVI();

    GroupValueIndex getGVIByIndex(int groupIndex);

    int compare(int row1, int row2);

    /**
     * Goes through the group index, so it throws in readers whose group calls throw; check
     * hasGroup() first.
     */
    default int getDicIndexByRow(int row) {
        return getGroupIndexByRow(row);
    }

    default int getDicIndexByGroupIndex(int groupIndex) {
        return groupIndex;
    }

    default int getGroupIndexByDicIndex(int dicIndex) {
        return dicIndex;
    }

    /**
     * E.g. with the default mappings, getGroupValueByDicIndex(4) is getGroupValue(4). Overriding
     * getGroupIndexByDicIndex moves every ByDicIndex getter along with it.
     */
    default T getGroupValueByDicIndex(int dicIndex) {
        return getGroupValue(getGroupIndexByDicIndex(dicIndex));
    }

    default boolean getBoolGroupValueByDicIndex(int dicIndex) {
        return getBoolGroupValue(getGroupIndexByDicIndex(dicIndex));
    }

    default int getIntGroupValueByDicIndex(int dicIndex) {
        return getIntGroupValue(getGroupIndexByDicIndex(dicIndex));
    }

    default float getFloatGroupValueByDicIndex(int dicIndex) {
        return getFloatGroupValue(getGroupIndexByDicIndex(dicIndex));
    }

    default long getLongGroupValueByDicIndex(int dicIndex) {
        return getLongGroupValue(getGroupIndexByDicIndex(dicIndex));
    }

    default double getDoubleGroupValueByDicIndex(int dicIndex) {
        return getDoubleGroupValue(getGroupIndexByDicIndex(dicIndex));
    }
}

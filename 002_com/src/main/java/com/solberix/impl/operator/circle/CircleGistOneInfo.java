/*
 * Adds to CircleInfo the lengths that split a coded id into levels, for the visitGistOne branch of
 * ETLCircleOperator.
 */
package com.solberix.impl.operator.circle;

import java.util.List;

/**
 * A hierarchy coded in the id: the first level takes firstLength characters and each further level
 * dividedLength more (all levels the same length when sameLength), up to totalLength, in
 * floorCount levels.
 */
public class CircleGistOneInfo extends CircleInfo {

    private final int dividedLength;
    private final int totalLength;
    private final int firstLength;
    private final int floorCount;
    /**
     * The five values are stored as given. Nothing checks that they are positive or that
     * firstLength, dividedLength, floorCount and totalLength agree with each other, so any such
     * rule must hold where they are made or used.
     */
    private final boolean sameLength;

    /**
     * gistField is the second argument, right after showFields. In CircleGistTwoInfo, parentField
     * takes that place instead.
     */
    public CircleGistOneInfo(List<String> showFields, String gistField, List<String> hierarchyNames, int dividedLength,
                             int totalLength, int firstLength, int floorCount, boolean sameLength) {
        super(showFields, gistField, hierarchyNames);
        this.dividedLength = dividedLength;
        this.totalLength = totalLength;
        this.firstLength = firstLength;
        this.floorCount = floorCount;
        this.sameLength = sameLength;
    }

    public int getDividedLength() {
        return dividedLength;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public int getFirstLength() {
        return firstLength;
    }

    public int getFloorCount() {
        return floorCount;
    }

    public boolean isSameLength() {
        return sameLength;
    }
}

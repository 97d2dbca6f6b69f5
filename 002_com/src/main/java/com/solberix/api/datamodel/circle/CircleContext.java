/*
 * Immutable once built. The only way in is Builder: its setters store their argument and return
 * the builder for chaining, and build hands the builder to the private constructor, which copies
 * every field. Builder fields that are never set keep Java defaults: 0 for the column indexes,
 * false for the flags, null for the list, array and map.
 */
package com.solberix.api.datamodel.circle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A self-referencing hierarchy resolved against the columns of a data model: the column indexes of
 * the id and parent id, of the shown fields, and for each shown field the indexes of its level
 * columns.
 */
public class CircleContext implements Serializable {

    private final int circleIdNum;
    private final int circleParentIdNum;
    private final List<Integer> showFieldIndex;
    private final Floor[] floors;
    private final boolean sameIdLength;
    private final boolean singleCircleId;
    /**
     * Writing a context through Java serialization needs the map and lists put in to be
     * serializable at runtime, because these fields are declared as interfaces.
     */
    private final Map<Integer, List<Integer>> projectionIndexMap;

    /**
     * Copies field by field, so later setter calls on the builder do not change a context already
     * built; the list, array and map themselves are shared by reference, not copied.
     */
    private CircleContext(Builder builder) {
        this.circleIdNum = builder.circleIdNum;
        this.circleParentIdNum = builder.circleParentIdNum;
        this.showFieldIndex = builder.showFieldIndex;
        this.floors = builder.floors;
        this.sameIdLength = builder.sameIdLength;
        this.singleCircleId = builder.singleCircleId;
        this.projectionIndexMap = builder.projectionIndexMap;
    }

    public int getCircleIdNum() {
        return circleIdNum;
    }

    public int getCircleParentIdNum() {
        return circleParentIdNum;
    }

    public List<Integer> getShowFieldIndex() {
        return showFieldIndex;
    }

    public Floor[] getFloors() {
        return floors;
    }

    public boolean isSameIdLength() {
        return sameIdLength;
    }

    public boolean isSingleCircleId() {
        return singleCircleId;
    }

    public Map<Integer, List<Integer>> getProjectionIndexMap() {
        return projectionIndexMap;
    }

    /**
     * A builder may be reused: each build returns a new context, and every context built from it
     * shares its list, array and map objects.
     */
    public static class Builder {
        private int circleIdNum;
        private int circleParentIdNum;
        private List<Integer> showFieldIndex;
        private Floor[] floors;
        private boolean sameIdLength;
        private boolean singleCircleId;
        private Map<Integer, List<Integer>> projectionIndexMap;

        public Builder setCircleIdNum(int circleIdNum) {
            this.circleIdNum = circleIdNum;
            return this;
        }

        public Builder setCircleParentIdNum(int circleParentIdNum) {
            this.circleParentIdNum = circleParentIdNum;
            return this;
        }

        public Builder setShowFieldIndex(List<Integer> showFieldIndex) {
            this.showFieldIndex = showFieldIndex;
            return this;
        }

        public Builder setFloors(Floor[] floors) {
            this.floors = floors;
            return this;
        }

        public Builder setSameIdLength(boolean sameIdLength) {
            this.sameIdLength = sameIdLength;
            return this;
        }

        public Builder setSingleCircleId(boolean singleCircleId) {
            this.singleCircleId = singleCircleId;
            return this;
        }

        public Builder setProjectionIndexMap(Map<Integer, List<Integer>> projectionIndexMap) {
            this.projectionIndexMap = projectionIndexMap;
            return this;
        }

        public CircleContext build() {
            return new CircleContext(this);
        }
    }
}

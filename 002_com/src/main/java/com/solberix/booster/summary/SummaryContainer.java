/*
 * Holds one SummaryValue per target of a TargetContainer, by position, so a group's summaries
 * merge slot by slot with another container. usePrimitive reads every value's double into an array
 * and drops the objects; after it only getPrimitive, size and toString may be used, and before it
 * getPrimitive has no array.
 */
package com.solberix.booster.summary;

import com.solberix.booster.context.TargetContainer;

import java.util.Arrays;

public class SummaryContainer {

    private SummaryValue[] values;
    private double[] primitiveValues;

    public SummaryContainer() {
        this.values = new SummaryValue[0];
    }

    public SummaryContainer(TargetContainer container) {
        values = new SummaryValue[container.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = container.createSummaryValue(i);
        }
    }

    /**
     * Inserts into a new array one longer and shifts later slots right: [A,B] with add(C,1) gives
     * [A,C,B]; index must lie between 0 and the current length.
     */
    public void add(SummaryValue value, int index) {
        SummaryValue[] grow = new SummaryValue[values.length + 1];
        System.arraycopy(values, 0, grow, 0, index);
        System.arraycopy(values, index, grow, index + 1, values.length - index);
        grow[index] = value;
        values = grow;
    }

    public SummaryValue get(int summaryIndex) {
        return values[summaryIndex];
    }

    public double getPrimitive(int summaryIndex) {
        return primitiveValues[summaryIndex];
    }

    public void usePrimitive() {
        primitiveValues = Arrays.stream(values).
                mapToDouble(SummaryValue::getDouble).toArray();

        values = null;
    }

    public int size() {
        if (primitiveValues != null) {
            return primitiveValues.length;
        }
        return values.length;
    }

    public void merge(SummaryContainer container) {
        if (container != null) {
            // Slots match by position, so the other container must hold at least as many values,
            // built in the same order.
            for (int i = 0; i < values.length; i++) {
                values[i].merge(container.get(i));
            }
        }
    }

    @Override
    public String toString() {
        if (primitiveValues != null) {
            return Arrays.toString(primitiveValues);
        }
        return Arrays.toString(Arrays.stream(values).mapToDouble(SummaryValue::getDouble).toArray());
    }
}

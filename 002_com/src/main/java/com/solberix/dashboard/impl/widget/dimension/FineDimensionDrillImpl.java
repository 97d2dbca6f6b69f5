/*
 * Holds the state of one drill step on a dimension: the dimension drilled from, the value picked
 * on it, and the list of drill sequences. Each part is kept by a plain setter and returned
 * unchanged by its getter.
 */
package com.solberix.dashboard.impl.widget.dimension;

import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.dimension.FineDimensionDrill;

import java.util.List;

public class FineDimensionDrillImpl implements FineDimensionDrill {
    private FineDimension fromDimension;
    private String value;
    private List<DrillSequence> sequences;

    @Override
    public FineDimension getFromDimension() {
        return fromDimension;
    }

    @Override
    public String getFromValue() {
        return value;
    }

    @Override
    public void setFromDimension(FineDimension fromDimension) {
        this.fromDimension = fromDimension;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public List<DrillSequence> getDrillSequence() {
        return sequences;
    }

    @Override
    public void setDrillSequence(List<DrillSequence> sequences) {
        this.sequences = sequences;
    }
}

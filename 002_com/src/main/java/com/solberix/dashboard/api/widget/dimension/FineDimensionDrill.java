/*
 * Drill state of a dimension: the dimension and value it was drilled from, and the sequence of
 * drill steps. setValue is the setter paired with getFromValue.
 */
package com.solberix.dashboard.api.widget.dimension;

import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;

import java.util.List;

public interface FineDimensionDrill {

    FineDimension getFromDimension();
    String getFromValue();

    void setFromDimension(FineDimension value);
    void setValue(String dimensionValue);
    List<DrillSequence> getDrillSequence();
    void setDrillSequence(List<DrillSequence> sequenceDimension);
}

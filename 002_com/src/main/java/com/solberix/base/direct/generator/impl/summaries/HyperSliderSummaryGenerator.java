/*
 * Builds the summary list for a slider. For each dimension it was given, it emits a MAX aggregate
 * summary followed by a MIN one, so the result always holds two entries per dimension.
 */
package com.solberix.base.direct.generator.impl.summaries;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaries;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryType;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.AggDimension;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造方式就是遍历slider的dimensions，对每个dimension，创建max和min
 * 的summary，把这些summary加到最终的summaries集合中
 *
 */
public class HyperSliderSummaryGenerator extends HyperAbstractSummaryGenerator {

    private List<Dimension> dimensions;
    private List<HyperSummary> summaries;

    public HyperSliderSummaryGenerator(List<Dimension> dimensions) {
        this.dimensions = dimensions;

    }

    @Override
    protected List<HyperSummary> create() {
        // The list is recreated on each call rather than appended to. Dimensions [a, b] give
        // [max(a), min(a), max(b), min(b)], and an empty dimension list gives an empty result.
        this.summaries = new ArrayList<>();
        for (Dimension dimension : dimensions) {
            selectProjections(dimension);
        }
        return summaries;
    }

    /**
     * Adds two entries per field, MAX before MIN, each wrapping the aggregate from BaseDimensions
     * in a basic summary of the matching HyperSummaryType.
     */
    private void selectProjections(Dimension field) {
        final AggDimension max = BaseDimensions.max(field);
        summaries.add(HyperSummaries.basic(max, HyperSummaryType.MAX));
        final AggDimension min = BaseDimensions.min(field);
        summaries.add(HyperSummaries.basic(min, HyperSummaryType.MIN));
    }
}

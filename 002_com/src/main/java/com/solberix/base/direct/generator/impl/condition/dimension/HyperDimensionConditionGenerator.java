/*
 * Turns widget and filter-widget dimensions into dimension conditions by delegating to
 * DimensionConditionTranslator, together with the group and measure translators it was given.
 */
package com.solberix.base.direct.generator.impl.condition.dimension;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.translate.impl.condition.dimension.DimensionConditionTranslator;
import com.solberix.base.direct.translate.impl.group.GroupDirectTranslator;
import com.solberix.base.direct.translate.impl.summay.MeasureDirectTranslator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseDimensionCondition;

import java.util.List;
import java.util.stream.Collectors;

public class HyperDimensionConditionGenerator extends HyperAbstractDimensionConditionGenerator {
    private List<Dimension> widgetDimension;
    private List<Dimension> filterWidgetDimensio;
    private GroupDirectTranslator groupDirectTranslator;
    private MeasureDirectTranslator measureDirectTranslator;

    public HyperDimensionConditionGenerator(List<Dimension> widgetDimension,
                                       List<Dimension> filterWidgetDimension,
                                       GroupDirectTranslator groupDirectTranslator,
                                       MeasureDirectTranslator measureDirectTranslator) {
        this.widgetDimension = widgetDimension;
        this.filterWidgetDimensio = filterWidgetDimension;
        this.groupDirectTranslator = groupDirectTranslator;
        this.measureDirectTranslator = measureDirectTranslator;
    }

    @Override
    protected List<DimensionCondition> create() {
        // A new translator is built on every create, so nothing carries over between calls.
        DimensionConditionTranslator translator = new DimensionConditionTranslator(widgetDimension, filterWidgetDimensio, groupDirectTranslator, measureDirectTranslator);
        // The translator is used in two steps, translate and then getDimensionConditions, and this
        // generator keeps that order.
        translator.translate();
        // Each map entry becomes one BaseDimensionCondition, with the key and the value as its two
        // arguments. For example, a map with two entries yields two conditions in the map's
        // iteration order, and an empty map yields an empty list.
        return translator.getDimensionConditions().entrySet().
                stream().
                map(entry -> new BaseDimensionCondition(entry.getKey(), entry.getValue())).
                collect(Collectors.toList());
    }
}

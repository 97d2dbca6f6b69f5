/*
 * Produces a list of measure conditions from the widget targets, filter-widget targets and measure
 * translator stored at construction. Each create call hands these three values to a new
 * HyperMeasureConditionTranslator, runs its translate step, and returns the list that the
 * translator's getter yields. The result type is a list of MeasureCondition, where the sibling
 * generator returns a map.
 */
package com.solberix.base.direct.generator.impl.condition.measure;

import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.generator.HyperAbstractGenerator;
import com.solberix.base.direct.translate.impl.condition.measure.HyperMeasureConditionTranslator;
import com.solberix.base.direct.translate.impl.summay.MeasureDirectTranslator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.MeasureCondition;

import java.util.List;

public class HyperMeasureConditionGenerator extends HyperAbstractGenerator<List<MeasureCondition>> {
    private List<Target> widgetTargets;
    private List<Target> filterWidgetTargets;
    private MeasureDirectTranslator measureDirectTranslator;

    public HyperMeasureConditionGenerator(List<Target> widgetTargets, List<Target> filterWidgetTargets, MeasureDirectTranslator measureDirectTranslator) {
        this.widgetTargets = widgetTargets;
        this.filterWidgetTargets = filterWidgetTargets;
        this.measureDirectTranslator = measureDirectTranslator;
    }

    @Override
    protected List<MeasureCondition> create() {
        // A fresh translator is built on every create call, so no translation state is shared
        // between calls. translate runs before getMeasureConditions so that the getter reads the
        // translated output.
        HyperMeasureConditionTranslator measureConditionTranslator = new HyperMeasureConditionTranslator(widgetTargets, filterWidgetTargets, measureDirectTranslator);
        measureConditionTranslator.translate();
        return measureConditionTranslator.getMeasureConditions();
    }
}

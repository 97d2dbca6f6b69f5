/*
 * Produces measure conditions keyed by dimension, as a Map from Dimension to Condition. It uses
 * the same three inputs as the list-based generator but passes them to MeasureConditionTranslator
 * instead. create builds that translator, calls translate, and returns the map from
 * getMeasureConditions. Nothing is cached between calls by this class itself.
 */
package com.solberix.base.direct.generator.impl.condition.measure;

import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.generator.HyperAbstractGenerator;
import com.solberix.base.direct.translate.impl.condition.measure.MeasureConditionTranslator;
import com.solberix.base.direct.translate.impl.summay.MeasureDirectTranslator;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.Map;

public class MeasureConditionGeneratorHyper extends HyperAbstractGenerator<Map<Dimension, Condition>> {
    private List<Target> widgetTargets;
    private List<Target> filterWidgetTargets;
    private MeasureDirectTranslator measureDirectTranslator;


    public MeasureConditionGeneratorHyper(List<Target> widgetTargets, List<Target> filterWidgetTargets, MeasureDirectTranslator measureDirectTranslator) {
        this.widgetTargets = widgetTargets;
        this.filterWidgetTargets = filterWidgetTargets;
        this.measureDirectTranslator = measureDirectTranslator;
    }

    @Override
    protected Map<Dimension, Condition> create() {
        // Each call builds a new translator, and translate comes before the getter so the map read
        // afterwards reflects this call's targets.
        MeasureConditionTranslator measureConditionTranslator = new MeasureConditionTranslator(widgetTargets, filterWidgetTargets, measureDirectTranslator);
        measureConditionTranslator.translate();
        return measureConditionTranslator.getMeasureConditions();
    }
}

/*
 * Translates the tree filters of used widget targets and used filter-widget targets into a flat
 * list of measure conditions for the hyper path. translate() walks the widget targets first and
 * then the filter-widget targets, appending each non-null translated condition wrapped in
 * BaseMeasureCondition. getMeasureConditions() returns the accumulated list. Unlike the map-based
 * MeasureConditionTranslator, conditions are neither grouped by summary nor combined with AND.
 */
package com.solberix.base.direct.translate.impl.condition.measure;

import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.translate.Translator;
import com.solberix.base.direct.translate.impl.summay.MeasureDirectTranslator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.MeasureCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseMeasureCondition;
import com.solberix.selector.api.condition.Condition;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类和MeasureConditionTranslator很像，但是只管Hyper的用法
 * 每个翻译出来的条件包装成BaseMeasureCondition返回
 */
public class HyperMeasureConditionTranslator implements Translator {
    /**
     * The list accumulates across calls because translate() only appends, so calling translate()
     * twice duplicates every condition.
     */
    private List<MeasureCondition> measureConditions = new ArrayList<MeasureCondition>();
    private List<Target> widgetTargets;
    private List<Target> filterWidgetTargets;
    private MeasureDirectTranslator measureDirectTranslator;

    public HyperMeasureConditionTranslator(List<Target> widgetTargets, List<Target> filterWidgetTargets, MeasureDirectTranslator measureDirectTranslator) {
        this.widgetTargets = widgetTargets;
        this.filterWidgetTargets = filterWidgetTargets;
        this.measureDirectTranslator = measureDirectTranslator;
    }

    public List<MeasureCondition> getMeasureConditions() {
        return measureConditions;
    }

    @Override
    public void translate() {
        // Null or empty target lists are skipped, and targets whose isUsed() is false contribute
        // nothing.
        if (CollectionUtils.isNotEmpty(widgetTargets)) {
            for (Target target : widgetTargets) {
                if (target.isUsed()) {
                    measureConditions.addAll(parseTreeFilter(target));
                }
            }
        }
        if (CollectionUtils.isNotEmpty(filterWidgetTargets)) {
            for (Target target : filterWidgetTargets) {
                if (target.isUsed()) {
                    measureConditions.addAll(parseTreeFilter(target));
                }
            }
        }
    }

    private List<MeasureCondition> parseTreeFilter(Target target) {
        List<MeasureCondition> conditions = new ArrayList<MeasureCondition>();
        // Each tree filter of the target is translated independently. Filters the visitor cannot
        // translate return null and are dropped, so one unsupported filter does not discard the
        // rest of the target.
        MeasureConditionTranslateVisitor visitor = new MeasureConditionTranslateVisitor(measureDirectTranslator);
        target.getTreeFilters()
                .stream()
                .map(filter -> filter.accept(visitor))
                .filter(condition -> condition != null)
                .forEach(condition -> conditions.add(new BaseMeasureCondition(condition)));
        return conditions;
    }
}

/*
 * Builds a map from each used target's aggregated summary dimension to one condition that ANDs
 * together all translatable tree filters of that target. translate() visits the widget targets,
 * then the filter-widget targets, merging each per-target map into the shared measureConditions
 * field, which getMeasureConditions() exposes. Translation of each individual filter is delegated
 * to MeasureConditionTranslateVisitor.
 */
package com.solberix.base.direct.translate.impl.condition.measure;

import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.translate.Translator;
import com.solberix.base.direct.translate.impl.summay.MeasureDirectTranslator;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 这个类的任务是
 *         1、从Target里获取所有的树结构的Filter
 *         2、分别调用MeasureConditionTranslateVisitor翻译成dashboard字段汇总的Condition
 *         3、组合起来返回一个Map
 */
public class MeasureConditionTranslator implements Translator {
    /**
     * Keyed by aggregated dimension. Because putAll overwrites, a later target with an equal key
     * replaces the earlier entry, so a filter-widget target wins over a widget target with the
     * same key.
     */
    private Map<Dimension, Condition> measureConditions = new HashMap<Dimension, Condition>();
    private List<Target> widgetTargets;
    private List<Target> filterWidgetTargets;
    private MeasureDirectTranslator measureDirectTranslator;

    public MeasureConditionTranslator(List<Target> widgetTargets, List<Target> filterWidgetTargets, MeasureDirectTranslator measureDirectTranslator) {
        this.widgetTargets = widgetTargets;
        this.filterWidgetTargets = filterWidgetTargets;
        this.measureDirectTranslator = measureDirectTranslator;
    }

    public Map<Dimension, Condition> getMeasureConditions() {
        return measureConditions;
    }

    @Override
    public void translate() {
        // Null or empty target lists are skipped, and unused targets add no entry.
        if (CollectionUtils.isNotEmpty(widgetTargets)) {
            for (Target target : widgetTargets) {
                if (target.isUsed()) {
                    measureConditions.putAll(parseTreeFilter(target));
                }
            }
        }
        if (CollectionUtils.isNotEmpty(filterWidgetTargets)) {
            for (Target target : filterWidgetTargets) {
                if (target.isUsed()) {
                    measureConditions.putAll(parseTreeFilter(target));
                }
            }
        }
    }

    private Map<Dimension, Condition> parseTreeFilter(Target target) {
        Map<Dimension, Condition> conditionMap = new HashMap<Dimension, Condition>();
        // The summary is looked up before the empty check. Any target that has tree filters must
        // resolve by its id to a FixedDimension, since getAgg() is called on it below.
        FixedDimension summary = (FixedDimension) measureDirectTranslator.getSummaryById(target.getId());
        MeasureConditionTranslateVisitor visitor = new MeasureConditionTranslateVisitor(measureDirectTranslator);
        // Targets without tree filters add no entry at all, rather than an entry holding an empty
        // condition.
        if (CollectionUtils.isEmpty(target.getTreeFilters())) {
            return conditionMap;
        }
        List<Condition> conditions = target.getTreeFilters()
                .stream()
                .map(filter -> filter.accept(visitor))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        // An entry is written even when every filter translates to null, in which case and() gets
        // an empty list. With two filters where one yields null, the entry is and() over the
        // single remaining condition.
        conditionMap.put(summary.getAgg(), BaseDimRestrictions.and(conditions));
        return conditionMap;
    }
}

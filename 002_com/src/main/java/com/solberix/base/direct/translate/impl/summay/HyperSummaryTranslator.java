/*
 * Turns a widget's targets and its filter targets into HyperSummary objects, widget targets first,
 * then filter targets. For each used target, getSummaryFromTarget either reuses a summary already
 * cached under the target id, or asks TargetTranslatorManager for a translator and wraps the
 * aggregate of the result in a basic summary. For any metric type other than AUTO, it also wraps
 * that basic summary in a metric summary. The id-keyed maps, the multi-target map and the alias
 * checker are shared by every target across both lists. Callers read getSummaries, getSummaryById
 * and getMultiTargetMap after translate has run.
 */
package com.solberix.base.direct.translate.impl.summay;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.direct.impl.parser.projection.AbstractProjectionParser;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParserUtils;
import com.solberix.base.direct.impl.utils.MultiTargetUtils;
import com.solberix.base.direct.translate.TargetTranslatorManager;
import com.solberix.base.direct.translate.Translator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaries;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryType;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyperSummaryTranslator extends AbstractProjectionParser implements Translator {

    private List<Target> widgetTargets;
    private List<Target> filterWidgetTargets;
    /**
     * Filled in order, widget targets then filter targets; a repeated id adds the same cached
     * summary object again.
     */
    private List<HyperSummary> summaries = new ArrayList<>();
    private List<Dimension> groups;
    /**
     * Keyed by target id; the first summary built for an id is reused for every later target with
     * that id.
     */
    private Map<String, HyperSummary> summaryMap = new HashMap<>();
    /**
     * Keeps the first target seen per id across both lists, because setWidgetTargetMap never
     * overwrites an existing key.
     */
    private Map<String, Target> widgetTargetMap = new HashMap<>();
    /**
     * Keyed by each measure's aggregate dimension; the same map is also handed to every target
     * translator.
     */
    private Map<Dimension, Condition> multiTargetMap = new HashMap<>();

    /**
     * One instance is shared by every target translated here, rather than one per target.
     */
    private AliasChecker countAlias = new AliasChecker();

    public HyperSummaryTranslator(List<Target> widgetTargets, List<Target> filterWidgetTargets, List<Dimension> groups, ProjectionParser sqlGetter) {
        super(sqlGetter);
        this.widgetTargets = widgetTargets;
        this.filterWidgetTargets = filterWidgetTargets;
        this.groups = groups;
    }

    public List<HyperSummary> getSummaries() {
        return summaries;
    }

    /**
     * Returns null for unknown ids, for targets skipped as unused, and before translate has run.
     */
    public HyperSummary getSummaryById(String SummaryId) {
        return summaryMap.get(SummaryId);
    }

    @Override
    public void translate() {
        // Widget targets go first, so a filter target with the same id reuses the widget target's
        // summary.
        summaries.addAll(translateByTarget(widgetTargets));
        summaries.addAll(translateByTarget(filterWidgetTargets));
    }

    private List<HyperSummary> translateByTarget(List<Target> targets) {
        List<HyperSummary> summaries = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(targets)) {
            // Registers every target of the list, used or not, before any of them is translated.
            setWidgetTargetMap(targets);
            for (Target target : targets) {
                // Unused targets get no summaryMap entry, so getSummaryById returns null for them.
                if (!target.isUsed()) {
                    continue;
                }
                String id = target.getId();
                HyperSummary summary = getSummaryFromTarget(target);

                summaryMap.put(id, summary);

                summaries.add(summary);
            }
        }
        return summaries;
    }


    private HyperSummary getSummaryFromTarget(Target target) {
        String id = target.getId();
        if (CollectionUtils.contains(summaryMap, id)) {
            return summaryMap.get(id);
        }
        // The translator's result must be a FixedDimension, otherwise the cast throws
        // ClassCastException; its getAgg() value becomes both the summary measure and the
        // multi-target key.
        FixedDimension measure = (FixedDimension) TargetTranslatorManager.getWidgetTargetTranslator(groups, widgetTargetMap, this, countAlias, target, multiTargetMap).targetTranslate();
        Condition multiCondition = MultiTargetUtils.getMultiCondition(target, this::getDimensionFromEntity);
        multiTargetMap.put(measure.getAgg(), multiCondition);
        // The basic summary always takes its type from the target's summary type, whatever the
        // metric type.
        BasicHyperSummary basicSummary = HyperSummaries.basic(getTargetProperty(), measure.getAgg(), getAutoSummaryType(target.getSummaryType()));
        if (isAuto(target)) {
            return basicSummary;
        }
        // Example: metric HIDE with summary AVG gives a basic AVG summary wrapped as SUM with
        // showMetric false; metric MAX gives a MAX metric with showMetric true.
        HyperSummaryType hyperSummaryType = getSummaryType(target.getMetricType(), target.getSummaryType());
        TargetProperty property = DefaultTargetProperty.create(basicSummary.getProperty())
                .setShowMetric(!CompareUtils.isEqual(target.getMetricType(), WidgetMetricType.HIDE))
                .setMetric(true);
        return HyperSummaries.metric(property, basicSummary, hyperSummaryType);
    }

    private void setWidgetTargetMap(List<Target> widgetTargets) {
        for (Target widgetTarget : widgetTargets) {
            String key = widgetTarget.getId();
            if (!widgetTargetMap.containsKey(key)) {
                widgetTargetMap.put(key, widgetTarget);
            }
        }
    }

    private boolean isAuto(Target target) {
        return CompareUtils.isEqual(target.getMetricType(), WidgetMetricType.AUTO);
    }

    /**
     * Protected so a subclass can supply the property that getSummaryFromTarget puts on every
     * basic summary.
     */
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getAutoProperty();
    }

    /**
     * 根据目标汇总类型, 确定度量的方式
     */
    public static HyperSummaryType getSummaryType(WidgetMetricType metricType, WidgetSummaryType summaryType) {
        // A null metricType makes the enum switch throw NullPointerException before any case is
        // reached.
        switch (metricType) {
            case HIDE:
                return HyperSummaryType.SUM;
            case AUTO:
                return getAutoSummaryType(summaryType);
            case AVG:
                return HyperSummaryType.AVG;
            case SUM:
                return HyperSummaryType.SUM;
            case MIN:
                return HyperSummaryType.MIN;
            case MAX:
                return HyperSummaryType.MAX;
            case STANDARD_DEVIATION:
                return HyperSummaryType.STANDARD_DEVIATION;
            case VARIANCE:
                return HyperSummaryType.VARIANCE;
            case MEDIAN:
                return HyperSummaryType.MEDIAN;
            default:
                throw new IllegalArgumentException("the metricType : " + metricType + " is incorrect !");
        }
    }

    /**
     * 根据指标汇总类型, 确定度量的方式
     */
    private static HyperSummaryType getAutoSummaryType(WidgetSummaryType summaryType) {
        // RECORD_COUNT maps to COUNT, and all seven percentile levels collapse into the single
        // PERCENTILE type, so the level is not carried in the result.
        switch (summaryType) {
            case SUM:
                return HyperSummaryType.SUM;
            case AVG:
                return HyperSummaryType.AVG;
            case MAX:
                return HyperSummaryType.MAX;
            case MIN:
                return HyperSummaryType.MIN;
            case MEDIAN:
                return HyperSummaryType.MEDIAN;
            case STANDARD_DEVIATION:
                return HyperSummaryType.STANDARD_DEVIATION;
            case VARIANCE:
                return HyperSummaryType.VARIANCE;
            case DISTINCT_COUNT:
                return HyperSummaryType.DISTINCT_COUNT;
            case RECORD_COUNT:
                return HyperSummaryType.COUNT;
            case SUM_SQUARE:
                return HyperSummaryType.SUM_SQUARE;
            case PERCENTILE_5:
            case PERCENTILE_10:
            case PERCENTILE_25:
            case PERCENTILE_50:
            case PERCENTILE_75:
            case PERCENTILE_90:
            case PERCENTILE_95:
                return HyperSummaryType.PERCENTILE;
            default:
                throw new IllegalArgumentException("incorrect summary type " + summaryType);
        }
    }

    /**
     * Returns the live map that translate fills, so it is empty until translate has run.
     */
    public Map<Dimension, Condition> getMultiTargetMap() {
        return multiTargetMap;
    }

}

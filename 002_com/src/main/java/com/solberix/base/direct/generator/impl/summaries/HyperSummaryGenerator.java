/*
 * Produces summaries for widget targets, filter-widget targets and group dimensions through a
 * HyperSummaryTranslator that the constructor builds once. Both getters call generate() while the
 * translator still holds no summaries, so translation waits until first access. create() runs
 * translate() and hands back the translator's summaries.
 */
package com.solberix.base.direct.generator.impl.summaries;

import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.translate.impl.summay.HyperSummaryTranslator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

public class HyperSummaryGenerator extends HyperAbstractSummaryGenerator {

    private HyperSummaryTranslator summaryTranslator;

    public HyperSummaryGenerator(List<Target> widgetTargets, List<Target> filterWidgetTargets, List<Dimension> groups, ProjectionParser projectionParser) {
        summaryTranslator = new HyperSummaryTranslator(widgetTargets, filterWidgetTargets, groups, projectionParser);
    }

    public HyperSummaryTranslator getHyperSummaryTranslator() {
        if (hasNotInitTranslator()) {
            generate();
        }
        return summaryTranslator;
    }

    public Map<Dimension, Condition> getMultiTargetMap() {
        if (hasNotInitTranslator()) {
            generate();
        }
        return summaryTranslator.getMultiTargetMap();
    }

    /**
     * An empty summary list is the only sign that translation has not happened. A translation that
     * yields no summaries therefore leads to another generate() on every getter call.
     */
    private boolean hasNotInitTranslator() {
        return CollectionUtils.isEmpty(summaryTranslator.getSummaries());
    }

    @Override
    protected List<HyperSummary> create() {
        summaryTranslator.translate();
        return summaryTranslator.getSummaries();
    }
}

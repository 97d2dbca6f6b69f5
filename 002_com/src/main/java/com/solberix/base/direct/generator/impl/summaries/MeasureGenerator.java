/*
 * Produces the measure list through a MeasureDirectTranslator that the constructor builds from the
 * targets, filter targets, groups and projection parser. getMeasureDirectTranslator() calls
 * generate() while the translator's summaries are empty. create() runs translate() and returns
 * those summaries as a list of Dimension.
 */
package com.solberix.base.direct.generator.impl.summaries;

import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.generator.HyperAbstractGenerator;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.translate.impl.summay.MeasureDirectTranslator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class MeasureGenerator extends HyperAbstractGenerator<List<Dimension>> {

    private List<Dimension> groups;
    private List<HyperSummary> summaries;
    private MeasureDirectTranslator measureDirectTranslator;

    public MeasureGenerator(List<Target> widgetTargets, List<Target> filterWidgetTargets, List<Dimension> groups, ProjectionParser projectionParser) {
        this.groups = groups;
        measureDirectTranslator = new MeasureDirectTranslator(widgetTargets, filterWidgetTargets, groups, projectionParser);
    }

    public MeasureDirectTranslator getMeasureDirectTranslator() {
        if (hasNotInitTranslator()) {
            generate();
        }
        return measureDirectTranslator;
    }


    /**
     * Empty summaries count as untranslated, so a translation that yields nothing is started again
     * on each getter call.
     */
    private boolean hasNotInitTranslator() {

        return CollectionUtils.isEmpty(measureDirectTranslator.getSummaries());
    }

    @Override
    protected List<Dimension> create() {
        // translate() fills the translator before getSummaries() is read.
        measureDirectTranslator.translate();
        return measureDirectTranslator.getSummaries();
    }
}

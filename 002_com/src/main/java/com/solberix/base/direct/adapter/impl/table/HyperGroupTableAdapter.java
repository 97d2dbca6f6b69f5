/*
 * Assembles the query generators for a group table widget, which has only a row axis.
 * registerTranslator flattens the filter dimensions and filter targets and builds the group
 * generator first. It then feeds that generator's translator and groups to the measure, summary,
 * condition and order generators. Unlike the cross adapter it registers no X or Y split
 * generators, and parseExpander sets only the Y expander. The single page info is stored as
 * yPageInfo, and the summary generator's multi-target map ends up in criteriaProperty.
 */
package com.solberix.base.direct.adapter.impl.table;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.adapter.HyperAbstractTableAdapter;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.entity.HyperEntityConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.measure.HyperMeasureConditionGenerator;
import com.solberix.base.direct.generator.impl.entity.EntityGeneratorHyper;
import com.solberix.base.direct.generator.impl.group.HyperGroupGroupGenerator;
import com.solberix.base.direct.generator.impl.order.HyperGroupOrderGenetor;
import com.solberix.base.direct.generator.impl.summaries.HyperSummaryGenerator;
import com.solberix.base.direct.generator.impl.summaries.MeasureGenerator;

import java.util.ArrayList;
import java.util.List;

public class HyperGroupTableAdapter extends HyperAbstractTableAdapter {
    private GroupWidget groupWidget;

    /**
     * Only yPageInfo is set; the X paging field is left as the superclass holds it.
     */
    public HyperGroupTableAdapter(GroupWidget groupWidget, PageInfo pageInfo, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.yPageInfo = pageInfo;
        this.groupWidget = groupWidget;
    }

    @Override
    public Widget getWidget() {
        return groupWidget;
    }

    @Override
    protected void parseExpander() {
        // Rows take the widget's row expander; no X expander is assigned here.
        yExpander = groupWidget.getRowExpander();
    }

    @Override
    protected void registerTranslator() {
        List<Dimension> dimensions = groupWidget.getDimensions();
        List<Target> targets = groupWidget.getTargets();
        List<Dimension> filterDimensions = new ArrayList<Dimension>();
        List<Target> filterTargets = new ArrayList<Target>();
        // Concatenates every filter entry's dimension list in order, e.g. two entries of 2 and 1
        // dimensions yield 3 items.
        groupWidget.getFilterDimensions().stream().map(filterDimension -> filterDimension.getDimensions()).forEach(list -> filterDimensions.addAll(list));
        groupWidget.getFilterTargets().stream().map(filterDimension -> filterDimension.getTargets()).forEach(list -> filterTargets.addAll(list));
        // Built first because the measure, summary, condition and order generators below take its
        // translator or its groups.
        HyperGroupGroupGenerator groupGroupDirectGenerator = new HyperGroupGroupGenerator(dimensions, filterDimensions, getProjectionParser());
        MeasureGenerator measureDirectGenerator = new MeasureGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        HyperSummaryGenerator summaryGenerator = new HyperSummaryGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        // The measure generator itself is not registered; its translator is only handed to the two
        // condition generators.
        generators.addGroupDirectGenerator(groupGroupDirectGenerator)
                .addSummaryGenerator(summaryGenerator)
                .addDimensionConditionGenerator(new HyperDimensionConditionGenerator(dimensions, filterDimensions, groupGroupDirectGenerator.getGroupDirectTranslator(), measureDirectGenerator.getMeasureDirectTranslator()))
                .addMeasureConditionGenerator(new HyperMeasureConditionGenerator(targets, filterTargets, measureDirectGenerator.getMeasureDirectTranslator()))
                .addEntityConditionGenerator(new HyperEntityConditionGenerator(gatherEntityFilter(groupWidget), groupGroupDirectGenerator.getGroupDirectTranslator(), widgetTable))
                .addOrderDirectGenetor(new HyperGroupOrderGenetor(dimensions, targets, groupGroupDirectGenerator.getGroupDirectTranslator(), summaryGenerator.getHyperSummaryTranslator()))
                .addEntityDirectGenerator(new EntityGeneratorHyper(widgetTable.getEntity()));
        // Rebuilt on each registerTranslator call, with just the multi-target map set on the
        // builder.
        criteriaProperty = new CriteriaProperty.Builder()
                .setMultiTargetMap(summaryGenerator.getMultiTargetMap())
                .build();
    }

    @Override
    public CriteriaProperty getCriteriaProperty() {
        return criteriaProperty;
    }
}

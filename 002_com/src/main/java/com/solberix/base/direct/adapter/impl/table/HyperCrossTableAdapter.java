/*
 * Assembles the query generators for a cross table widget, which groups on both rows and columns.
 * registerTranslator reads the widget's dimensions and targets and flattens its filter dimensions
 * and filter targets into plain lists. It builds the group generator first, because its translator
 * and groups feed the measure, summary, condition and order generators. Row dimensions become the
 * Y split and column dimensions the X split over that same translator. parseExpander follows the
 * same pairing, taking the column expander as X and the row expander as Y. The summary generator's
 * multi-target map is then kept in criteriaProperty for getCriteriaProperty.
 */
package com.solberix.base.direct.adapter.impl.table;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.adapter.HyperAbstractTableAdapter;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.entity.HyperEntityConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.measure.HyperMeasureConditionGenerator;
import com.solberix.base.direct.generator.impl.entity.EntityGeneratorHyper;
import com.solberix.base.direct.generator.impl.group.HyperGroupGroupGenerator;
import com.solberix.base.direct.generator.impl.group.HyperSplitGroupGenerator;
import com.solberix.base.direct.generator.impl.order.HyperGroupOrderGenetor;
import com.solberix.base.direct.generator.impl.summaries.HyperSummaryGenerator;
import com.solberix.base.direct.generator.impl.summaries.MeasureGenerator;

import java.util.ArrayList;
import java.util.List;

public class HyperCrossTableAdapter extends HyperAbstractTableAdapter {
    /**
     * The widget every method reads; the constructors set it and nothing shown here reassigns it.
     */
    private CrossWidget directCrossWidget;

    public HyperCrossTableAdapter(CrossWidget directCrossWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.directCrossWidget = directCrossWidget;
    }

    /**
     * Delegates to the two-argument constructor for the widget and entity generator, then stores X
     * and Y page info in the inherited fields.
     */
    public HyperCrossTableAdapter(CrossWidget directCrossWidget, PageInfo xPageInfo, PageInfo yPageInfo, EntityGenerator entityGenerator) {
        this(directCrossWidget, entityGenerator);
        this.xPageInfo = xPageInfo;
        this.yPageInfo = yPageInfo;
    }


    @Override
    protected void registerTranslator() {
        List<Dimension> dimensions = directCrossWidget.getDimensions();
        List<Target> targets = directCrossWidget.getTargets();
        List<Dimension> filterDimensions = new ArrayList<Dimension>();
        List<Target> filterTargets = new ArrayList<Target>();
        // Each filter entry holds a list of dimensions, and the lists are concatenated in stream
        // order, so entries with 2 and 1 dimensions give a list of 3; repeats are not removed.
        directCrossWidget.getFilterDimensions().stream().map(filterDimension -> filterDimension.getDimensions()).forEach(list -> filterDimensions.addAll(list));
        directCrossWidget.getFilterTargets().stream().map(filterDimension -> filterDimension.getTargets()).forEach(list -> filterTargets.addAll(list));
        HyperGroupGroupGenerator groupGroupDirectGenerator = new HyperGroupGroupGenerator(dimensions, filterDimensions, getProjectionParser());
        // The measure generator is not registered itself; only its translator is passed to the
        // dimension and measure condition generators below.
        MeasureGenerator measureDirectGenerator = new MeasureGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        HyperSummaryGenerator summaryGenerator = new HyperSummaryGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        // Every generator that needs groups gets the one group translator, so splits, conditions
        // and ordering refer to the same group definitions; the entity generators use the
        // inherited widgetTable.
        generators.addGroupDirectGenerator(groupGroupDirectGenerator)
                .addYGroupDirectGenerator(new HyperSplitGroupGenerator(directCrossWidget.getRowDimensions(), groupGroupDirectGenerator.getGroupDirectTranslator()))
                .addXGroupDirectGenerator(new HyperSplitGroupGenerator(directCrossWidget.getColDimensions(), groupGroupDirectGenerator.getGroupDirectTranslator()))
                .addSummaryGenerator(summaryGenerator)
                .addDimensionConditionGenerator(new HyperDimensionConditionGenerator(dimensions, filterDimensions, groupGroupDirectGenerator.getGroupDirectTranslator(), measureDirectGenerator.getMeasureDirectTranslator()))
                .addMeasureConditionGenerator(new HyperMeasureConditionGenerator(targets, filterTargets, measureDirectGenerator.getMeasureDirectTranslator()))
                .addEntityConditionGenerator(new HyperEntityConditionGenerator(gatherEntityFilter(directCrossWidget), groupGroupDirectGenerator.getGroupDirectTranslator(), widgetTable))
                .addOrderDirectGenetor(new HyperGroupOrderGenetor(dimensions, targets, groupGroupDirectGenerator.getGroupDirectTranslator(), summaryGenerator.getHyperSummaryTranslator()))
                .addEntityDirectGenerator(new EntityGeneratorHyper(widgetTable.getEntity()));
        // Replaces criteriaProperty with one built from just the summary generator's multi-target
        // map, so it reflects the latest registerTranslator call.
        criteriaProperty = new CriteriaProperty.Builder()
                .setMultiTargetMap(summaryGenerator.getMultiTargetMap())
                .build();
    }

    /**
     * Returns whatever registerTranslator last stored; before that call it holds the inherited
     * field's value.
     */
    @Override
    public CriteriaProperty getCriteriaProperty() {
        return criteriaProperty;
    }

    @Override
    protected void parseExpander() {
        // X is the column axis and Y the row axis, the same pairing used for the split generators
        // in registerTranslator.
        xExpander = directCrossWidget.getColExpander();
        yExpander = directCrossWidget.getRowExpander();
    }

    /**
     * Reads the property through getWidget, so it always comes from the same cross widget.
     */
    public WidgetProperty getWidgetConf() {
        return getWidget().getWidgetProperty();
    }

    @Override
    public CrossWidget getWidget() {
        return directCrossWidget;
    }
}

/*
 * Adapts a tree widget to the hyper query pipeline by registering a chain of generators on the
 * inherited generator registry. registerTranslator first derives the grouping dimensions through
 * TreeDimensionGenerator, using the widget's dimensions, table id and tree options. It then builds
 * a group generator whose translator is shared by the dimension-condition, entity-condition and
 * order generators. Entity conditions merge the widget's own filters with filters produced by the
 * tree dimension generator, and y-axis expansion is set to expand all nodes.
 */
package com.solberix.base.direct.adapter.impl.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.TreeWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.adapter.HyperAbstractAdapter;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.entity.HyperEntityConditionGenerator;
import com.solberix.base.direct.generator.impl.entity.EntityGeneratorHyper;
import com.solberix.base.direct.generator.impl.group.HyperGroupGroupGenerator;
import com.solberix.base.direct.generator.impl.order.HyperGroupOrderGenetor;
import com.solberix.base.direct.generator.impl.summaries.HyperSummaryGenerator;
import com.solberix.base.direct.generator.impl.summaries.MeasureGenerator;
import com.solberix.base.direct.impl.generator.filter.TreeDimensionGenerator;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;

public class DirectTreeControllerAdapter extends HyperAbstractAdapter {
    private TreeWidget treeWidget;
    /**
     * Assigned in registerTranslator; its group translator and groups are what the other
     * generators built there are wired to.
     */
    private HyperGroupGroupGenerator groupGroupDirectGenerator;

    public DirectTreeControllerAdapter(TreeWidget directTreeWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.treeWidget = directTreeWidget;
    }

    @Override
    public TreeWidget getWidget() {
        return treeWidget;
    }

    @Override
    protected void registerTranslator() {
        List<Dimension> allDirectDimension = treeWidget.getDimensions();
        TreeOptions options = getTreeOptions();
        // Grouping dimensions come from this generator rather than straight from the widget, so
        // the parents and tree type shape them; the same instance later supplies extra entity
        // filters.
        TreeDimensionGenerator treeDimensionGenerator = new TreeDimensionGenerator(getWidget().getTableId(), allDirectDimension, options.getParents(), options.getTreeType());
        List<Dimension> dimensions = treeDimensionGenerator.getDimensions();
        List<Target> targets = treeWidget.getTargets();
        // Empty lists passed as the filter dimensions and filter targets to the group, measure,
        // summary and dimension-condition generators.
        List<Dimension> filterDimensions = new ArrayList<Dimension>();
        List<Target> filterTargets = new ArrayList<Target>();
        // Must be built first, because the measure and summary generators below read its
        // translator's groups.
        groupGroupDirectGenerator = new HyperGroupGroupGenerator(dimensions, filterDimensions, getProjectionParser());
        MeasureGenerator measureDirectGenerator = new MeasureGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        HyperSummaryGenerator summaryGenerator = new HyperSummaryGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        // The measure and summary generators are not registered themselves; only their translators
        // reach the dimension-condition and order generators.
        this.generators.addGroupDirectGenerator(groupGroupDirectGenerator)
                .addDimensionConditionGenerator(new HyperDimensionConditionGenerator(dimensions, filterDimensions, groupGroupDirectGenerator.getGroupDirectTranslator(), measureDirectGenerator.getMeasureDirectTranslator()))
                .addEntityConditionGenerator(new HyperEntityConditionGenerator(getTreeEntityConditions(treeDimensionGenerator), groupGroupDirectGenerator.getGroupDirectTranslator(), widgetTable))
                .addOrderDirectGenetor(new HyperGroupOrderGenetor(dimensions, targets, groupGroupDirectGenerator.getGroupDirectTranslator(), summaryGenerator.getHyperSummaryTranslator()))
                .addEntityDirectGenerator(new EntityGeneratorHyper(widgetTable.getEntity()));
    }

    /**
     * Widget filters come first in the resulting list, followed by the tree generator's direct
     * filters.
     */
    private List<Filter> getTreeEntityConditions(TreeDimensionGenerator treeDimensionGenerator) {
        return new ListBuilder().addAll(treeWidget.getFilters()).addAll(treeDimensionGenerator.getDirectFilter()).build();
    }

    @Override
    protected void parseExpander() {
        this.yExpander = new NodeAllExpander();
    }

    /**
     * Read from the widget on every call; registerTranslator takes the parents and tree type from
     * it.
     */
    public TreeOptions getTreeOptions() {
        return getWidget().getTreeOptions();
    }
}

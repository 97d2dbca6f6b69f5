/*
 * Adapts a tree label control widget to the hyper query pipeline, registering group,
 * dimension-condition, entity-condition, order and entity generators on the inherited registry.
 * Unlike the tree adapter, it groups on the widget's dimensions as given and uses only the
 * widget's own filters as entity conditions. The group generator's translator is shared by the
 * condition and order generators, while the measure and summary generators only feed their
 * translators into the dimension-condition and order generators. Y-axis expansion expands all
 * nodes.
 */
package com.solberix.base.direct.adapter.impl.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.TreeLabelControlWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.options.DirectTreeLabelOptions;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.adapter.HyperAbstractAdapter;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.entity.HyperEntityConditionGenerator;
import com.solberix.base.direct.generator.impl.entity.EntityGeneratorHyper;
import com.solberix.base.direct.generator.impl.group.HyperGroupGroupGenerator;
import com.solberix.base.direct.generator.impl.order.HyperGroupOrderGenetor;
import com.solberix.base.direct.generator.impl.summaries.HyperSummaryGenerator;
import com.solberix.base.direct.generator.impl.summaries.MeasureGenerator;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;

import java.util.ArrayList;
import java.util.List;

public class DirectTreeLabelControllerAdapter extends HyperAbstractAdapter {
    private TreeLabelControlWidget labelWidget;
    /**
     * Set in registerTranslator; other generators built there reference its translator.
     */
    private HyperGroupGroupGenerator groupGroupDirectGenerator;

    public DirectTreeLabelControllerAdapter(TreeLabelControlWidget labelWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.labelWidget = labelWidget;
    }
    @Override
    protected void parseExpander() {
        this.yExpander = new NodeAllExpander();
    }
    @Override
    protected void registerTranslator() {
        List<Dimension> dimensions = labelWidget.getDimensions();
        List<Target> targets = labelWidget.getTargets();
        // Always empty here, so no separate filter dimensions or targets reach the generators.
        List<Dimension> filterDimensions = new ArrayList<Dimension>();
        List<Target> filterTargets = new ArrayList<Target>();
        // Created before the measure and summary generators since they need its translator's
        // groups.
        groupGroupDirectGenerator = new HyperGroupGroupGenerator(dimensions, filterDimensions, getProjectionParser());
        MeasureGenerator measureDirectGenerator = new MeasureGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        HyperSummaryGenerator summaryGenerator = new HyperSummaryGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        // Measure and summary generators are not registered directly; they contribute only their
        // translators.
        this.generators.addGroupDirectGenerator(groupGroupDirectGenerator)
                .addDimensionConditionGenerator(new HyperDimensionConditionGenerator(dimensions, filterDimensions, groupGroupDirectGenerator.getGroupDirectTranslator(), measureDirectGenerator.getMeasureDirectTranslator()))
                .addEntityConditionGenerator(new HyperEntityConditionGenerator(labelWidget.getFilters(), groupGroupDirectGenerator.getGroupDirectTranslator(), widgetTable))
                .addOrderDirectGenetor(new HyperGroupOrderGenetor(dimensions, targets, groupGroupDirectGenerator.getGroupDirectTranslator(), summaryGenerator.getHyperSummaryTranslator()))
                .addEntityDirectGenerator(new EntityGeneratorHyper(widgetTable.getEntity()));

    }

    @Override
    public TreeLabelControlWidget getWidget() {
        return labelWidget;
    }

    /**
     * Returns the label options held by the widget; registerTranslator does not use them.
     */
    public DirectTreeLabelOptions getTreeLabelOptions() {
        return getWidget().getTreeOptions();
    }
}

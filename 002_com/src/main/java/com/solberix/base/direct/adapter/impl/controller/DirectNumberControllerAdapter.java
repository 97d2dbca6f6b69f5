/*
 * Adapter for a number control widget that groups by the widget's dimensions and registers
 * generators for groups, dimension conditions, entity conditions, order and entity. Dimension
 * conditions come from three sources: the widget's fields, its selected values and its keywords.
 * The last two apply to the first resolved group dimension. All of these generators share one
 * group generator's translator, so they agree on the same group projections. Filter dimension and
 * filter target lists are passed as empty, which means only the widget's own fields take part.
 */
package com.solberix.base.direct.adapter.impl.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.NumberControlWidget;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.adapter.HyperAbstractAdapter;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperNumberKeywordDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperNumberSelectValuesFilterGenerator;
import com.solberix.base.direct.generator.impl.condition.entity.HyperEntityConditionGenerator;
import com.solberix.base.direct.generator.impl.entity.EntityGeneratorHyper;
import com.solberix.base.direct.generator.impl.group.HyperGroupGroupGenerator;
import com.solberix.base.direct.generator.impl.order.HyperGroupOrderGenetor;
import com.solberix.base.direct.generator.impl.summaries.HyperSummaryGenerator;
import com.solberix.base.direct.generator.impl.summaries.MeasureGenerator;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DirectNumberControllerAdapter extends HyperAbstractAdapter {


    private NumberControlWidget numberControlWidget;
    /**
     * Kept as a field because getDimension reads it after registerTranslator creates it.
     */
    private HyperGroupGroupGenerator groupGroupDirectGenerator;

    public DirectNumberControllerAdapter(NumberControlWidget numberWidget,
                                         EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.numberControlWidget = numberWidget;
    }


    @Override
    protected void registerTranslator() {
        List<Dimension> dimensions = numberControlWidget.getDimensions();
        List<Target> targets = numberControlWidget.getTargets();
        List<Dimension> filterDimensions = new ArrayList<>();
        List<Target> filterTargets = new ArrayList<>();
        // Built first because its translator's groups are the input for the measure, summary,
        // condition and order generators below.
        groupGroupDirectGenerator = new HyperGroupGroupGenerator(dimensions, filterDimensions, getProjectionParser());
        // Not registered itself; only its measure translator is handed to the dimension condition
        // generator.
        MeasureGenerator measureDirectGenerator = new MeasureGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        // Not registered as a summary generator either; only its translator goes to the order
        // generator, so this adapter's criteria carry no summaries.
        HyperSummaryGenerator summaryGenerator = new HyperSummaryGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        // Both selected-value and keyword filters target the first group dimension, which can be
        // null when the widget has no dimensions. The entity condition and entity generators use
        // the widgetTable built in createEntity.
        this.generators
                .addGroupDirectGenerator(groupGroupDirectGenerator)
                .addDimensionConditionGenerator(
                        new HyperDimensionConditionGenerator(dimensions,
                                filterDimensions,
                                groupGroupDirectGenerator.getGroupDirectTranslator(),
                                measureDirectGenerator.getMeasureDirectTranslator())
                )
                .addDimensionConditionGenerator(new HyperNumberSelectValuesFilterGenerator(numberControlWidget.getSelectedValues(), getDimension()))
                .addDimensionConditionGenerator(new HyperNumberKeywordDimensionConditionGenerator(getDimension(), numberControlWidget.getKeywords()))
                .addEntityConditionGenerator(new HyperEntityConditionGenerator(
                                numberControlWidget.getFilters(),
                                groupGroupDirectGenerator.getGroupDirectTranslator(),
                                widgetTable
                        )
                )
                .addOrderDirectGenetor(new HyperGroupOrderGenetor(dimensions, targets, groupGroupDirectGenerator.getGroupDirectTranslator(), summaryGenerator.getHyperSummaryTranslator()))
                .addEntityDirectGenerator(new EntityGeneratorHyper(widgetTable.getEntity()));
    }

    /**
     * Returns the first resolved group projection, or null when there are none; so with groups
     * [d1, d2] only d1 is filtered.
     */
    private com.solberix.selector.api.projection.Dimension getDimension() {
        List<com.solberix.selector.api.projection.Dimension> dimensions = groupGroupDirectGenerator.getGroupDirectTranslator().getGroups();
        if (CollectionUtils.isEmpty(dimensions)) {
            return null;
        }
        return dimensions.get(0);
    }


    @Override
    public Widget getWidget() {
        return numberControlWidget;
    }

    /**
     * Passes through the widget's times value.
     */
    public int getTimes() {
        return numberControlWidget.getTimes();
    }
}

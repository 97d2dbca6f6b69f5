/*
 * Adapter for a string control widget that shares its group generator's translator among group,
 * dimension condition, entity condition, order and entity generators. Selected values and keywords
 * become condition generators on the first resolved group dimension. How keywords turn into a
 * condition generator is injected as a function. The two-argument constructor supplies a function
 * that ignores the dimension and returns the shared instance of
 * EmptyDimensionConditionGeneratorHyper. Filter dimension and filter target lists are passed as
 * empty, so only the widget's own fields are used.
 */
package com.solberix.base.direct.adapter.impl.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.StringWidget;
import com.solberix.base.api.widget.Widget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.adapter.HyperAbstractAdapter;
import com.solberix.base.direct.generator.impl.condition.dimension.EmptyDimensionConditionGeneratorHyper;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperAbstractDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperSelectValuesFilterGenerator;
import com.solberix.base.direct.generator.impl.condition.entity.HyperEntityConditionGenerator;
import com.solberix.base.direct.generator.impl.entity.EntityGeneratorHyper;
import com.solberix.base.direct.generator.impl.group.HyperGroupGroupGenerator;
import com.solberix.base.direct.generator.impl.order.HyperGroupOrderGenetor;
import com.solberix.base.direct.generator.impl.summaries.HyperSummaryGenerator;
import com.solberix.base.direct.generator.impl.summaries.MeasureGenerator;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class DirectStringControllerAdapter extends HyperAbstractAdapter {


    private StringWidget stringWidget;
    private HyperGroupGroupGenerator groupGroupDirectGenerator;
    /**
     * Maps the first group dimension, possibly null, to the generator that handles keyword
     * filtering.
     */
    private Function<Dimension, HyperAbstractDimensionConditionGenerator> keywordsFilterGenerator;

    public DirectStringControllerAdapter(StringWidget stringWidget,
                                         EntityGenerator entityGenerator) {
        // The default function ignores its argument, so a null dimension does not matter here.
        this(stringWidget, entityGenerator, dimension -> EmptyDimensionConditionGeneratorHyper.getInstance());
    }

    public DirectStringControllerAdapter(StringWidget stringWidget,
                                         EntityGenerator entityGenerator,
                                         Function<Dimension, HyperAbstractDimensionConditionGenerator> keywordsFilterGenerator) {
        super(entityGenerator);
        this.stringWidget = stringWidget;
        this.keywordsFilterGenerator = keywordsFilterGenerator;
    }


    @Override
    protected void registerTranslator() {
        List<com.solberix.base.api.widget.dimension.Dimension> dimensions = stringWidget.getDimensions();
        List<Target> targets = stringWidget.getTargets();
        List<com.solberix.base.api.widget.dimension.Dimension> filterDimensions = new ArrayList<>();
        List<Target> filterTargets = new ArrayList<>();
        // Created first because its groups feed the measure and summary generators and its
        // translator feeds the conditions and the order.
        groupGroupDirectGenerator =
                new HyperGroupGroupGenerator(
                        dimensions, filterDimensions, getProjectionParser());
        // Only its measure translator is used, by the dimension condition generator.
        MeasureGenerator measureDirectGenerator =
                new MeasureGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        // Only its translator is used, by the order generator; no summary generator is registered.
        HyperSummaryGenerator summaryGenerator = new HyperSummaryGenerator(targets, filterTargets, groupGroupDirectGenerator.getGroupDirectTranslator().getGroups(), getProjectionParser());
        // Selected values and the injected keyword generator both receive getDimension(), which is
        // null when the widget has no dimensions, so a custom function must accept null.
        this.generators
                .addGroupDirectGenerator(groupGroupDirectGenerator)
                .addDimensionConditionGenerator(
                        new HyperDimensionConditionGenerator(dimensions,
                                filterDimensions,
                                groupGroupDirectGenerator.getGroupDirectTranslator(),
                                measureDirectGenerator.getMeasureDirectTranslator()
                        )
                )
                .addDimensionConditionGenerator(new HyperSelectValuesFilterGenerator(stringWidget.getSelectedValues(), getDimension()))
                .addDimensionConditionGenerator(keywordsFilterGenerator.apply(getDimension()))
                .addEntityConditionGenerator(new HyperEntityConditionGenerator(
                                stringWidget.getFilters(),
                                groupGroupDirectGenerator.getGroupDirectTranslator(),
                                widgetTable
                        )
                )
                .addOrderDirectGenetor(new HyperGroupOrderGenetor(dimensions, targets, groupGroupDirectGenerator.getGroupDirectTranslator(), summaryGenerator.getHyperSummaryTranslator()))
                .addEntityDirectGenerator(new EntityGeneratorHyper(widgetTable.getEntity()));
    }

    /**
     * Returns the first group projection, or null for an empty or null group list.
     */
    private Dimension getDimension() {
        List<Dimension> dimensions = groupGroupDirectGenerator.getGroupDirectTranslator().getGroups();
        if (CollectionUtils.isEmpty(dimensions)) {
            return null;
        }
        return dimensions.get(0);
    }


    @Override
    public Widget getWidget() {
        return stringWidget;
    }

    /**
     * Passes through the widget's times value.
     */
    public int getTimes() {
        return stringWidget.getTimes();
    }
}

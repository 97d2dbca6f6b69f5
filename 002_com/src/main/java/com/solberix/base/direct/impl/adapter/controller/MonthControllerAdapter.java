/*
 * Adapts a month control widget by registering a month dimension generator over the inherited
 * dimensions and a simple group generator over that generator's projections. It adds no target,
 * order or filter generators.
 */
package com.solberix.base.direct.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.MonthControlWidget;
import com.solberix.base.direct.impl.generator.dimension.MonthDimensionGenerator;
import com.solberix.base.direct.impl.generator.group.SimpleGroupGenerator;

public class MonthControllerAdapter extends DateControllerAdapter {

    public MonthControllerAdapter(MonthControlWidget directMonthControlWidget, EntityGenerator entityGenerator) {
        super(directMonthControlWidget, entityGenerator);
    }

    @Override
    public MonthControlWidget getWidget() {
        // The cast holds because the only constructor stores a MonthControlWidget.
        return (MonthControlWidget) super.getWidget();
    }

    @Override
    protected void registerGenerators() {
        dimensionGenerator = new MonthDimensionGenerator(dimensions, getProjectionParser());
        this.generators.addDimensionGenerator(dimensionGenerator)
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()));
    }

}

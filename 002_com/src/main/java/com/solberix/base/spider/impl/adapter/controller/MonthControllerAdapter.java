/*
 * Registers a month dimension generator over the cached dimensions and a group generator on that
 * generator's projections.
 */
package com.solberix.base.spider.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.MonthControlWidget;
import com.solberix.base.spider.impl.generator.dimension.MonthDimensionGenerator;
import com.solberix.base.spider.impl.generator.group.SimpleGroupGenerator;

public class MonthControllerAdapter extends DateControllerAdapter {
    public MonthControllerAdapter(MonthControlWidget directMonthControlWidget, EntityGenerator entityGenerator) {
        super(directMonthControlWidget, entityGenerator);
    }

    @Override
    public MonthControlWidget getWidget() {
        // The cast holds because the only constructor passes a MonthControlWidget up to the base,
        // which stores it in a private field set nowhere else.
        return (MonthControlWidget) super.getWidget();
    }

    @Override
    protected void registerGenerators() {
        // Stored in the inherited field as well as registered, so the base getDimensionParser can
        // reach it.
        dimensionGenerator = new MonthDimensionGenerator(dimensions, getProjectionParser());
        this.generators
                .addDimensionGenerator(dimensionGenerator)
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()));
    }


}

/*
 * Specializes the date control adapter for a year widget. It only replaces generator registration,
 * using a YearDimensionGenerator over the inherited dimensions and grouping on its projections.
 */
package com.solberix.base.spider.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.YearControlWidget;
import com.solberix.base.spider.impl.generator.dimension.YearDimensionGenerator;
import com.solberix.base.spider.impl.generator.group.SimpleGroupGenerator;

public class YearControllerAdapter extends DateControllerAdapter {


    public YearControllerAdapter(YearControlWidget directYearControlWidget, EntityGenerator entityGenerator) {
        super(directYearControlWidget, entityGenerator);
    }

    @Override
    public YearControlWidget getWidget() {
        // Narrows the inherited widget to the year type, which matches the constructor's argument
        // type.
        return (YearControlWidget) super.getWidget();
    }


    @Override
    protected void registerGenerators() {
        // Writes the inherited dimensionGenerator field over the inherited dimensions list; only
        // dimension and group generators are registered, with no order or filter generators.
        dimensionGenerator = new YearDimensionGenerator(dimensions, getProjectionParser());
        this.generators
                .addDimensionGenerator(dimensionGenerator)
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()));

    }
}

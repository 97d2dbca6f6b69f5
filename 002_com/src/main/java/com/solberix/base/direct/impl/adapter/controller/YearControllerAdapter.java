/*
 * Specialises the date control adapter for years. It swaps in a YearDimensionGenerator over the
 * inherited dimensions and registers only dimension and group generators, so this class adds no
 * order or filter generators.
 */
package com.solberix.base.direct.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.YearControlWidget;
import com.solberix.base.direct.impl.generator.dimension.YearDimensionGenerator;
import com.solberix.base.direct.impl.generator.group.SimpleGroupGenerator;

public class YearControllerAdapter extends DateControllerAdapter {


    public YearControllerAdapter(YearControlWidget directYearControlWidget, EntityGenerator entityGenerator) {
        super(directYearControlWidget, entityGenerator);
    }

    /**
     * The cast relies on the superclass returning the YearControlWidget that the constructor
     * passed up.
     */
    @Override
    public YearControlWidget getWidget() {
        return (YearControlWidget) super.getWidget();
    }

    @Override
    protected void registerGenerators() {
        dimensionGenerator = new YearDimensionGenerator(dimensions, getProjectionParser());
        this.generators.addDimensionGenerator(dimensionGenerator)
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()));
    }
}

/*
 * Adapts a quarter control widget by registering a quarter dimension generator over the inherited
 * dimensions and a simple group generator over that generator's projections. It adds no target,
 * order or filter generators.
 */
package com.solberix.base.direct.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.QuarterControlWidget;
import com.solberix.base.direct.impl.generator.dimension.QuarterDimensionGenerator;
import com.solberix.base.direct.impl.generator.group.SimpleGroupGenerator;

public class QuarterControllerAdapter extends DateControllerAdapter {

    public QuarterControllerAdapter(QuarterControlWidget directQuarterControlWidget, EntityGenerator entityGenerator) {
        super(directQuarterControlWidget, entityGenerator);
    }

    @Override
    public QuarterControlWidget getWidget() {
        // The cast holds because the only constructor stores a QuarterControlWidget.
        return (QuarterControlWidget) super.getWidget();
    }

    @Override
    protected void registerGenerators() {
        dimensionGenerator = new QuarterDimensionGenerator(dimensions, getProjectionParser());
        this.generators.addDimensionGenerator(dimensionGenerator)
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()));
    }

}

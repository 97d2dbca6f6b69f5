/*
 * Registers a quarter dimension generator over the cached dimensions and a group generator on that
 * generator's projections.
 */
package com.solberix.base.spider.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.QuarterControlWidget;
import com.solberix.base.spider.impl.generator.dimension.QuarterDimensionGenerator;
import com.solberix.base.spider.impl.generator.group.SimpleGroupGenerator;

public class QuarterControllerAdapter extends DateControllerAdapter {
    public QuarterControllerAdapter(QuarterControlWidget directQuarterControlWidget, EntityGenerator entityGenerator) {
        super(directQuarterControlWidget, entityGenerator);
    }

    @Override
    public QuarterControlWidget getWidget() {
        // The cast holds because the only constructor passes a QuarterControlWidget up to the
        // base, which stores it in a private field set nowhere else.
        return (QuarterControlWidget) super.getWidget();
    }

    @Override
    protected void registerGenerators() {
        // Stored in the inherited field as well as registered, so the base getDimensionParser can
        // reach it.
        dimensionGenerator = new QuarterDimensionGenerator(dimensions, getProjectionParser());
        this.generators
                .addDimensionGenerator(dimensionGenerator)
                .addGroupGenerator(new SimpleGroupGenerator(dimensionGenerator.getProjections()));
    }

}

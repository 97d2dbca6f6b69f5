/*
 * Adapts a single slider widget by turning its dimensions into projections and registering only a
 * slider target generator over them. No dimension, group, order or filter generator is added.
 */
package com.solberix.base.direct.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.SingleSliderWidget;
import com.solberix.base.direct.impl.adapter.AbstractBIAdapter;
import com.solberix.base.direct.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.direct.impl.generator.targets.SliderTargetGenerator;

public class SingleSliderAdapter extends AbstractBIAdapter {

    private SingleSliderWidget singleSliderWidget;

    public SingleSliderAdapter(SingleSliderWidget singleSliderWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.singleSliderWidget = singleSliderWidget;
    }

    @Override
    protected void registerGenerators() {
        // This generator is built only for its projections and is never registered itself, so the
        // generators collection holds no dimension generator for this adapter.
        GroupDimensionGenerator dimensionGenerator = new GroupDimensionGenerator(
                singleSliderWidget.getDimensions(),
                getProjectionParser()

        );
        generators.addTargetGenerator(new SliderTargetGenerator(dimensionGenerator.getProjections()));
    }

    @Override
    public SingleSliderWidget getWidget() {
        return singleSliderWidget;
    }

}

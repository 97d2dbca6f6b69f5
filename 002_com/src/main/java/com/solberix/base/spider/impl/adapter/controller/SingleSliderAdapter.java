/*
 * Adapts a single slider widget into a target generator over its dimension projections and a
 * filter generator over its filters. The dimension generator is a local variable that only
 * supplies those projections and its parser.
 */
package com.solberix.base.spider.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.SingleSliderWidget;
import com.solberix.base.spider.impl.adapter.AbstractBIAdapter;
import com.solberix.base.spider.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.spider.impl.generator.filter.BaseFilterGenerator;
import com.solberix.base.spider.impl.generator.targets.SliderTargetGenerator;

public class SingleSliderAdapter extends AbstractBIAdapter {
    private SingleSliderWidget singleSliderWidget;

    public SingleSliderAdapter(SingleSliderWidget singleSliderWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.singleSliderWidget = singleSliderWidget;
    }

    @Override
    protected void registerGenerators() {
        // Kept local and not added to generators here; only its projections and its parser are
        // passed on.
        GroupDimensionGenerator dimensionGenerator = new GroupDimensionGenerator(singleSliderWidget.getDimensions(), getProjectionParser());
        // The filter generator receives the dimension parser and a null target parser; the
        // slider's targets are built from the dimension projections instead.
        this.generators
                .addTargetGenerator(new SliderTargetGenerator(dimensionGenerator.getProjections()))
                .addFilterGenerator(new BaseFilterGenerator(widgetTable, dimensionGenerator.getDimensionParser(), null).add(getWidget().getFilters()));
    }

    @Override
    public SingleSliderWidget getWidget() {
        return singleSliderWidget;
    }
}

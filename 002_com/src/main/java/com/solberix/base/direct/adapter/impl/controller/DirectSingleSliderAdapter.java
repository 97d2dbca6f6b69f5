/*
 * Adapter for a single slider widget whose criteria hold only summaries computed over the widget's
 * dimensions. The group generator is built only to resolve those dimensions into projections and
 * is never registered, so the dimension lists in the criteria stay empty.
 */
package com.solberix.base.direct.adapter.impl.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.SingleSliderWidget;
import com.solberix.base.direct.adapter.HyperAbstractAdapter;
import com.solberix.base.direct.generator.impl.group.HyperGroupGroupGenerator;
import com.solberix.base.direct.generator.impl.summaries.HyperSliderSummaryGenerator;

public class DirectSingleSliderAdapter extends HyperAbstractAdapter {

    private SingleSliderWidget singleSliderWidget;

    public DirectSingleSliderAdapter(SingleSliderWidget singleSliderWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.singleSliderWidget = singleSliderWidget;
    }


    @Override
    public SingleSliderWidget getWidget() {
        return singleSliderWidget;
    }

    @Override
    protected void registerTranslator() {
        // Passes null for the filter dimensions; only the widget's own dimensions are resolved.
        HyperGroupGroupGenerator dimensionGenerator = new HyperGroupGroupGenerator(
                singleSliderWidget.getDimensions(), null, getProjectionParser()
        );
        // The only generator registered, so conditions, orders and groups all fall back to empty
        // lists in translateWidget.
        this.generators.addSummaryGenerator(new HyperSliderSummaryGenerator(
                dimensionGenerator.getGroupDirectTranslator().getGroups()
        ));
    }


}

/*
 * Serves as the shared base for date control widgets. It keeps the widget and its dimensions,
 * always expands the Y axis with a new NodeAllExpander, and exposes the dimension parser of a
 * generator that each subclass assigns in registerGenerators.
 */
package com.solberix.base.direct.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.DateControlWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.adapter.AbstractBIAdapter;
import com.solberix.base.direct.impl.generator.dimension.AbstractDimensionGenerator;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;

import java.util.List;

public abstract class DateControllerAdapter extends AbstractBIAdapter {

    private DateControlWidget dateControlWidget;
    protected List<Dimension> dimensions;
    /**
     * Stays null until a subclass's registerGenerators assigns it. getDimensionParser dereferences
     * it, so that method must not be called before registration.
     */
    protected AbstractDimensionGenerator dimensionGenerator;

    public DateControllerAdapter(DateControlWidget directDateControlWidget, EntityGenerator entityGenerator) {
        super(entityGenerator);
        this.dateControlWidget = directDateControlWidget;
        this.dimensions = directDateControlWidget.getDimensions();
    }

    @Override
    public DateControlWidget getWidget() {
        return dateControlWidget;
    }

    @Override
    protected void parseExpander() {
        this.yExpander = new NodeAllExpander();
    }

    protected DimensionParser getDimensionParser() {
        return dimensionGenerator.getDimensionParser();
    }
}

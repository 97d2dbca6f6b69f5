/*
 * Shared base for date control widgets. It caches the widget's dimensions at construction and
 * always sets the Y expander to a new NodeAllExpander. Building the dimension generator is left to
 * each subclass's registerGenerators.
 */
package com.solberix.base.spider.impl.adapter.controller;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.DateControlWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.impl.adapter.AbstractBIAdapter;
import com.solberix.base.spider.impl.generator.dimension.AbstractDimensionGenerator;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;

import java.util.List;

public abstract class DateControllerAdapter extends AbstractBIAdapter {
    /**
     * Read by subclass registerGenerators to build the date dimension generator.
     */
    protected List<Dimension> dimensions;
    private DateControlWidget dateControlWidget;
    /**
     * Assigned by subclasses in registerGenerators; getDimensionParser throws NullPointerException
     * if it is called before that assignment.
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
        yExpander = new NodeAllExpander();
    }

    protected DimensionParser getDimensionParser() {
        return dimensionGenerator.getDimensionParser();
    }


}

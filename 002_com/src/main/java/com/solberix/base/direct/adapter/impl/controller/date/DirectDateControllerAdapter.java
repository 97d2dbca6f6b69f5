/*
 * Common base for the month, quarter and year control adapters: it keeps the date control widget
 * and its dimensions for subclasses, returns the widget, and sets y-axis expansion to expand all
 * nodes, leaving registerTranslator to each subclass.
 */
package com.solberix.base.direct.adapter.impl.controller.date;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.DateControlWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.adapter.HyperAbstractAdapter;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;

import java.util.List;

public abstract class DirectDateControllerAdapter extends HyperAbstractAdapter {
    /**
     * Captured once from the widget in the constructor.
     */
    protected List<Dimension> dimensions;
    protected DateControlWidget dateControlWidget;

    public DirectDateControllerAdapter(DateControlWidget directDateControlWidget, EntityGenerator entityGenerator) {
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
}

/*
 * Adapts a date control widget to quarterly grouping: registerTranslator registers a
 * quarter-specific group generator built from the widget's dimensions and the projection parser,
 * then an entity generator for the widget table's entity. No condition, order, measure or summary
 * generators are registered.
 */
package com.solberix.base.direct.adapter.impl.controller.date;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.DateControlWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.generator.impl.entity.EntityGeneratorHyper;
import com.solberix.base.direct.generator.impl.group.HyperGroupGroupGenerator;
import com.solberix.base.direct.generator.impl.group.HyperQuarterDimensionGenerator;

import java.util.List;

public class DirectQuarterControllerAdapter extends DirectDateControllerAdapter {
    public DirectQuarterControllerAdapter(DateControlWidget directDateControlWidget, EntityGenerator entityGenerator) {
        super(directDateControlWidget, entityGenerator);
    }

    @Override
    protected void registerTranslator() {
        // Read from the widget again; this local hides the inherited dimensions field.
        List<Dimension> dimensions = dateControlWidget.getDimensions();
        HyperGroupGroupGenerator groupGroupDirectGenerator = new HyperQuarterDimensionGenerator(dimensions, getProjectionParser());
        this.generators.addGroupDirectGenerator(groupGroupDirectGenerator)
                .addEntityDirectGenerator(new EntityGeneratorHyper(widgetTable.getEntity()));
    }
}

/*
 * Turns a tree of widget filters into selector conditions, one visit method per filter kind. AND
 * and OR filters visit their children with this same visitor, collect the results through
 * putIfNotNull and pass the list to BaseDimRestrictions.and or .or. A source filter first resolves
 * its field to a Dimension, using the translator and widget table given at construction, and then
 * builds the condition for that Dimension. A formula filter maps each formula name to a Dimension
 * through the translator only. A leaf filter that cannot be resolved is logged and yields null.
 */
package com.solberix.base.direct.translate.impl.condition.entity;

import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.direct.translate.impl.condition.entity.v2.FilterSourceToEntityConditionVisitor;
import com.solberix.base.direct.translate.impl.condition.entity.v2.SourceFilterToDirectConditionVisitor;
import com.solberix.base.direct.translate.impl.group.AbstractGroupDirectTranslator;
import com.solberix.direct.utils.DirectFormulaConditionCreator;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EntityConditionTranslateVisitor implements FilterVisitor<Condition> {


    private AbstractGroupDirectTranslator groupDirectTranslator;
    private WidgetTable widgetTable;

    public EntityConditionTranslateVisitor(AbstractGroupDirectTranslator groupDirectTranslator, WidgetTable widgetTable) {
        this.groupDirectTranslator = groupDirectTranslator;
        this.widgetTable = widgetTable;
    }

    /**
     * Children are visited depth-first. If no child yields a condition, the list handed to
     * BaseDimRestrictions.and can be empty. The OR visit below has the same shape.
     */
    @Override
    public Condition visit(AndFilter filter) {
        List<Condition> list = new ArrayList<>();
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(list, subFilter.accept(this));
        }
        return BaseDimRestrictions.and(list);
    }

    @Override
    public Condition visit(OrFilter filter) {
        List<Condition> list = new ArrayList<>();
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(list, subFilter.accept(this));
        }
        return BaseDimRestrictions.or(list);
    }

    @Override
    public Condition visit(SourceFilter filter) {
        try {
            // Two steps: the filter source becomes an Optional Dimension, then the filter is
            // visited again by a SourceFilterToDirectConditionVisitor bound to that Dimension. The
            // catch blocks below cover exceptions thrown in either step.
            Optional<Dimension> projection = filter.getFilterSource().accept(new FilterSourceToEntityConditionVisitor(groupDirectTranslator, widgetTable));
            if (projection.isPresent()) {
                return filter.accept(new SourceFilterToDirectConditionVisitor(projection.get()));
            }
        } catch (NoFieldFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage() + ", make sure that the condition is related with the widget" );
        } catch (UnsupportedOperationException e) {
            FineLoggerFactory.getLogger().warn("This filter not support base condition" );
        }
        // Reached when the Optional is empty or after either exception was caught. It logs at info
        // level and returns null.
        FineLoggerFactory.getLogger().info("This filter not support entity condition" );
        return null;
    }

    @Override
    public Condition visit(FormulaFilter filter) {
        try {
            Map<String, Dimension> arguments = new HashMap<>();
            // Each key of the name map gets the Dimension found for its value. If any one value
            // raises NoFieldFoundException, the whole formula is abandoned and null is returned.
            for (Map.Entry<String, String> entry : filter.getNameMap().entrySet()) {
                Dimension projection = groupDirectTranslator.getDimensionFromEntity(entry.getValue());
                arguments.put(entry.getKey(), projection);
            }
            return DirectFormulaConditionCreator.create(filter.getFormula(), arguments);
        } catch (NoFieldFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage() + ", make sure that the condition is related with the widget" );
        }
        return null;
    }
}

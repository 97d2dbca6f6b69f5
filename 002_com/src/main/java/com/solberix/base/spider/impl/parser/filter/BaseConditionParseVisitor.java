/*
 * Turns a tree of widget filters into criterion Conditions by visiting each filter kind. AND and
 * OR nodes recurse through this same visitor instance and combine their children's results. A
 * source filter first has its projection resolved by a DashboardFilterSourceProjectionVisitor,
 * then is converted by a SourceFilterToBaseConditionVisitor built on that projection. A formula
 * filter has its named arguments resolved to field projections. When resolution fails, the failure
 * is logged and the filter yields null, and the collecting methods pass such nulls to
 * putIfNotNull. The widget table and both parsers given at construction are shared with every
 * source visitor created here.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.impl.fast.utils.FormulaConditionCreator;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class BaseConditionParseVisitor implements FilterVisitor<Condition> {
    private DimensionParser dimensionParser;
    private TargetParser targetParser;
    private WidgetTable widgetTable;

    public BaseConditionParseVisitor(WidgetTable widgetTable, DimensionParser dimensionParser, TargetParser targetParser) {
        this.dimensionParser = dimensionParser;
        this.targetParser = targetParser;
        this.widgetTable = widgetTable;
    }

    @Override
    public Condition visit(AndFilter filter) {
        List<Condition> conditions = new ArrayList<Condition>();
        // Each child is visited by this same visitor, so nested AND/OR trees recurse to any depth.
        // A null child result, as from an unresolvable source, goes through putIfNotNull instead
        // of being added to the list directly.
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(conditions, subFilter.accept(this));
        }
        return BaseRestrictions.and(conditions);
    }

    @Override
    public Condition visit(OrFilter filter) {
        List<Condition> conditions = new ArrayList<Condition>();
        // Uses the same recursion as the AND case; only the final combining call differs.
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(conditions, subFilter.accept(this));
        }
        return BaseRestrictions.or(conditions);
    }

    @Override
    public Condition visit(SourceFilter filter) {
        try {
            // A fresh projection visitor is built for each source filter from the shared table and
            // parsers; for target sources it tries the dimension parser before the target parser.
            Optional<Projection> projection = filter.getFilterSource().accept(new DashboardFilterSourceProjectionVisitor(widgetTable, dimensionParser, targetParser));
            // An empty Optional means neither parser knows the source, so the filter yields null
            // instead of a condition on an unknown projection.
            if(!projection.isPresent()){
                return null;
            }
            return filter.accept(new SourceFilterToBaseConditionVisitor(projection.get()));
        } catch (NoFieldFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage() + ", make sure that the condition is related with the widget");
            return null;
        } catch (UnsupportedOperationException e) {
            FineLoggerFactory.getLogger().warn("This filter not support base condition");
            return null;
        }
    }

    private FieldProjection getProjectionByFieldId(String fieldId, DimensionParser dimensionParser) {
        return dimensionParser.getProjectionFromEntity(fieldId);
    }

    @Override
    public Condition visit(FormulaFilter filter) {
        try {
            Map<String,DisaggregateProjection> arguments = new HashMap<String, DisaggregateProjection>();
            // The name map goes from a formula variable name to a field id. For example, {"a" ->
            // "f1"} puts the projection of field f1 under "a" for the formula creator.
            for (Map.Entry<String, String> entry : filter.getNameMap().entrySet()) {
                DisaggregateProjection projection = getProjectionByFieldId(entry.getValue(), dimensionParser);
                arguments.put(entry.getKey(), projection);
            }
            return FormulaConditionCreator.create(filter.getFormula(), arguments);
        } catch (NoFieldFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage() + ", make sure that the condition is related with the widget");
            return null;
        }
    }

    /**
     * This is the top-level entry point. A null or empty list gives an empty, non-null list, and
     * each filter passes through the same visit methods as nested ones.
     */
    public List<Condition> getConditionList(List<Filter> filters) {
        List<Condition> conditions = new ArrayList<Condition>();
        if(CollectionUtils.isNotEmpty(filters)){
            for (Filter filter : filters) {
                Condition condition =  filter.accept(this);
                CollectionUtils.putIfNotNull(conditions,condition);
            }
        }
        return conditions;
    }
}

/*
 * Turns a tree of dashboard widget filters into query Condition objects by acting as a
 * FilterVisitor. And/Or filters recurse into their children with this same visitor and combine the
 * results. A source filter first has its filter source resolved to a Projection by
 * DashboardFilterSourceProjectionVisitor, then is visited again by
 * SourceFilterToBaseConditionVisitor bound to that projection. A formula filter binds its
 * variables to field projections before a formula condition is built. Filters that cannot be
 * resolved yield null after a logged warning, so they drop out of the enclosing And/Or or of
 * getConditionList instead of aborting the whole parse.
 */
package com.solberix.base.direct.impl.parser.filter;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.spider.impl.parser.filter.SourceFilterToBaseConditionVisitor;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.direct.utils.FormulaConditionCreator;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class BaseConditionParseVisitor implements FilterVisitor<Condition> {
    /**
     * The three fields are handed to each DashboardFilterSourceProjectionVisitor; dimensionParser
     * also resolves formula field ids.
     */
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
        List<Condition> conditions = new ArrayList<>();
        for (Filter subFilter : filter.getFilters()) {
            // Each child is visited with this same visitor, so nested And/Or trees are converted
            // recursively; a child whose visit returns null goes through putIfNotNull and adds no
            // entry.
            CollectionUtils.putIfNotNull(conditions, subFilter.accept(this));
        }
        return BaseRestrictions.and(conditions);
    }


    @Override
    public Condition visit(OrFilter filter) {
        List<Condition> conditions = new ArrayList<>();
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(conditions, subFilter.accept(this));
        }
        return BaseRestrictions.or(conditions);
    }

    @Override
    public Condition visit(SourceFilter filter) {
        try {
            // A new projection visitor is built on every call from this visitor's table and
            // parsers; an empty Optional means the source could not be mapped to a projection, and
            // the filter is skipped with null.
            Optional<Projection> projection = filter.getFilterSource()
                    .accept(new DashboardFilterSourceProjectionVisitor(widgetTable, dimensionParser, targetParser));
            if (!projection.isPresent()) {
                return null;
            }
            // The filter is visited a second time, now by a visitor bound to the resolved
            // projection, so the concrete filter's own accept decides how the condition is built
            // around it.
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
            Map<String, DisaggregateProjection> arguments = new HashMap<>();
            // The name map's keys are the names used inside the formula and its values are field
            // ids; each id becomes a field projection stored under its name.
            for (Map.Entry<String, String> entry : filter.getNameMap().entrySet()) {
                DisaggregateProjection projection = getProjectionByFieldId(entry.getValue(), dimensionParser);
                arguments.put(entry.getKey(), projection);
            }
            String formula = filter.getFormula();
            // Before the condition is built, the formula text is rewritten by
            // DirectFormulaUpdater, which is given only each argument's type under the same names.
            formula = DirectFormulaUpdater.update(formula, arguments.entrySet()
                    .stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType())));
            return FormulaConditionCreator.create(formula, arguments);
        } catch (NoFieldFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage() + ", make sure that the condition is related with the widget");
            return null;
        }
    }

    /**
     * Null or empty input gives an empty list; otherwise there is one condition per filter in
     * input order, leaving out filters that produce null.
     */
    public List<Condition> getConditionList(List<Filter> filters) {
        List<Condition> conditions = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(filters)) {
            for (Filter filter : filters) {
                Condition condition = filter.accept(this);
                CollectionUtils.putIfNotNull(conditions, condition);
            }
        }
        return conditions;

    }
}

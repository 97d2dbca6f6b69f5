/*
 * Converts a tree of widget filters into criterion conditions. And and Or filters visit their
 * children and combine the non-null results. Source filters resolve their field to a projection
 * through the supplied function and are converted by SourceFilterToBaseConditionVisitor. Formula
 * filters are built by FormulaConditionCreator from one projection per formula name. A filter
 * whose field cannot be found, or whose kind is not supported, is logged as a warning and turns
 * into null, which drops it from its parent.
 */
package com.solberix.base.spider.impl.generator.filter;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.spider.impl.parser.filter.SourceFilterToBaseConditionVisitor;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.impl.fast.utils.FormulaConditionCreator;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class BaseFilterToConditionVisitor implements FilterVisitor<Condition> {


    /**
     * Maps a field id to its projection; a NoFieldFoundException raised during a lookup is caught
     * by the visit methods below.
     */
    private Function<String, FieldProjection> fieldFunction;

    public BaseFilterToConditionVisitor(Function<String, FieldProjection> fieldFunction) {
        this.fieldFunction = fieldFunction;
    }

    @Override
    public Condition visit(AndFilter filter) {
        List<Condition> conditions = new ArrayList<>();
        for (Filter subFilter : filter.getFilters()) {
            // Children that returned null are skipped, so And of a valid and a failing child
            // becomes And of the valid child alone.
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
        // Both a missing field and an unsupported source or filter end in a warning and a null
        // result, not a thrown exception.
        try {
            DisaggregateProjection projection = getProjectionByFieldId(filter);
            // Dispatches on the concrete filter type to build the condition around the resolved
            // projection.
            return filter.accept(new SourceFilterToBaseConditionVisitor(projection));
        } catch (NoFieldFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage() + ", make sure that the condition is related with the widget");
        } catch (UnsupportedOperationException e) {
            FineLoggerFactory.getLogger().warn("This filter not support base condition");
        }
        return null;
    }

    private DisaggregateProjection getProjectionByFieldId(SourceFilter filter) {
        // Only field sources yield a projection; a target source throws
        // UnsupportedOperationException, which visit(SourceFilter) catches.
        return filter.getFilterSource().accept(new FilterSourceVisitor<DisaggregateProjection>() {
            @Override
            public DisaggregateProjection visit(TargetFilterSource source) {
                throw new UnsupportedOperationException("BaseDirectFilterToConditionVisitor is not support TargetFilterSource !");
            }

            @Override
            public DisaggregateProjection visit(FieldFilterSource source) {
                return getDisaggregateProjection(source.getFieldId());
            }
        });
    }

    @NotNull
    private DisaggregateProjection getDisaggregateProjection(String fieldId) {
        return fieldFunction.apply(fieldId);
    }

    @Override
    public Condition visit(FormulaFilter filter) {
        try {
            Map<String, DisaggregateProjection> arguments = new HashMap<>();
            // Each name map entry pairs a formula name with a field id; the id is resolved and the
            // projection stored under that name for the formula.
            for (Map.Entry<String, String> entry : filter.getNameMap().entrySet()) {
                String fieldId = entry.getValue();
                DisaggregateProjection projection = getDisaggregateProjection(fieldId);
                arguments.put(entry.getKey(), projection);
            }
            return FormulaConditionCreator.create(filter.getFormula(), arguments);
        } catch (NoFieldFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage() + ", make sure that the condition is related with the widget");
            return null;
        }
    }
}

/*
 * Translates a tree of widget filters into criterion conditions through the visitor pattern. AND
 * and OR nodes recurse into their children and combine the non-null results. Source filters on
 * fields become conditions through a projection looked up by field id. Formula filters resolve
 * each named argument to a projection, update the formula with the argument types and build a
 * condition from it. A filter that references an unknown field, or an unsupported source, yields
 * null after a warning, so its parent leaves it out instead of failing.
 */
package com.solberix.base.direct.impl.generator.filter;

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
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 执行普通表达式过滤的visitor
 */
public class BaseFilterToConditionVisitor implements FilterVisitor<Condition> {
    /**
     * Maps a field id to its projection; every field id here is resolved through it, and it may
     * throw NoFieldFoundException.
     */
    private Function<String, FieldProjection> fieldFunction;

    public BaseFilterToConditionVisitor(Function<String, FieldProjection> fieldFunction) {
        this.fieldFunction = fieldFunction;
    }

    @Override
    public Condition visit(AndFilter filter) {
        List<Condition> conditions = new ArrayList<>();
        List<Filter> filters = filter.getFilters();
        for (Filter filter1 : filters) {
            // Null child conditions are skipped, so a child that could not be converted stays out
            // of the combined condition.
            CollectionUtils.putIfNotNull(conditions, filter1.accept(this));
        }
        return BaseRestrictions.and(conditions);
    }

    @Override
    public Condition visit(OrFilter filter) {
        List<Condition> conditions = new ArrayList<>();
        List<Filter> filters = filter.getFilters();
        for (Filter filter1 : filters) {
            CollectionUtils.putIfNotNull(conditions, filter1.accept(this));
        }
        return BaseRestrictions.or(conditions);
    }

    @Override
    public Condition visit(SourceFilter filter) {
        // Both a missing field and an unsupported source are caught and logged, and the method
        // then returns null.
        try {
            DisaggregateProjection projection = getProjectionByFieldId(filter);
            return filter.accept(new SourceFilterToBaseConditionVisitor(projection));
        } catch (NoFieldFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage() + ", make sure that the condition is related with the widget");
        } catch (UnsupportedOperationException e) {
            FineLoggerFactory.getLogger().warn("This filter not support base condition");
        }
        return null;
    }


    private DisaggregateProjection getProjectionByFieldId(SourceFilter filter) {
        // Only field sources are resolved; a target source throws UnsupportedOperationException,
        // which visit(SourceFilter) catches.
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
            // Name map keys are formula argument names and values are field ids; each id becomes
            // the projection bound to that name.
            for (Map.Entry<String, String> entry : filter.getNameMap().entrySet()) {
                String fieldId = entry.getValue();
                DisaggregateProjection projection = getDisaggregateProjection(fieldId);
                arguments.put(entry.getKey(), projection);
            }

            String formula = filter.getFormula();
            // The formula is updated with each argument's projection type before the condition is
            // created from it and the same arguments.
            formula = DirectFormulaUpdater.update(formula, arguments.entrySet().stream().collect(Collectors.toMap(
                    Map.Entry::getKey,
                    entry -> entry.getValue().getType()
            )));
            return FormulaConditionCreator.create(formula, arguments);
        } catch (NoFieldFoundException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage() + ", make sure that the condition is related with the widget");
            return null;
        }
    }
}

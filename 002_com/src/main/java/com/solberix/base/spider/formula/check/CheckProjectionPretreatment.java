/*
 * Lazily rewrites a formula projection before it is checked. If the formula text names a default
 * aggregate function, or any parameter is already marked aggregate in the property's aggFormula
 * map, each field parameter marked aggregate is wrapped in a SUM aggregate call. The rebuilt
 * projection is then registered as aggregate in that map. Otherwise the projection is kept as it
 * is. Either getter triggers the rewrite on first use, so the property it returns already holds
 * the map changes.
 */
package com.solberix.base.spider.formula.check;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.base.spider.formula.projection.DisAggregateProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CastUtils;
import com.solberix.utils.MapBuilder;
import com.fr.function.SUM_AGG;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class CheckProjectionPretreatment {

    private DisaggregateFormulaProjection projection;

    /**
     * Null until pretreatment has run, and both getters use that null as their "not yet done"
     * marker.
     */
    private DisaggregateFormulaProjection resultProjection;

    private FormulaProperty property;

    public CheckProjectionPretreatment(DisaggregateFormulaProjection projection,
                                       FormulaProperty property) {
        this.projection = projection;
        this.property = property;
    }

    /**
     * Writes into the shared aggFormula map of property, so the getters guard it with the null
     * check to keep it to one run per instance.
     */
    private void pretreatment() {
        // 判断projection formula是否有聚合函数，或者para是否包含聚合projection
        if (isAggFormulaProjection(projection, property)) {
            // Rebuilds the parameter map with each value passed through update; entries of one map
            // have unique keys, so the merge function only satisfies toMap.
            Map<String, DisaggregateProjection> collect = projection.getParas()
                    .entrySet()
                    .stream()
                    .collect(Collectors.toMap(
                            Map.Entry::getKey,
                            entry -> update(entry.getValue()),
                            (key, value) -> value)
                    );
            // The rebuilt projection keeps the original formula text, alias and type; only its
            // parameters can differ.
            resultProjection = BaseProjections.calculate(projection.getFormula(),
                    collect,
                    projection.getAlias(),
                    projection.getType());
            // Registers the rebuilt projection as aggregate so that later lookups in aggFormula,
            // including by the target parser, see it as one.
            property.getAggFormula().put(resultProjection, true);
        } else {
            // 否则直接返回projection
            resultProjection = projection;
        }
    }

    public DisaggregateFormulaProjection getProjection() {
        if (Objects.isNull(resultProjection)) {
            pretreatment();
        }
        return resultProjection;
    }

    /**
     * Calling this before getProjection still runs pretreatment, so the returned property already
     * carries the aggFormula updates.
     */
    public FormulaProperty getProperty() {
        if (Objects.isNull(resultProjection)) {
            pretreatment();
        }
        return property;
    }

    private DisaggregateProjection update(DisaggregateProjection value) {
        return value.accept(new DisAggregateProjectionVisitor<DisaggregateProjection>() {
            @Override
            public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
                // 公式字段直接返回
                return projection;
            }

            @Override
            public DisaggregateProjection visit(FieldProjection projection) {
                Map<DisaggregateProjection, Boolean> aggFormula = property.getAggFormula();
                // Only field projections flagged true in aggFormula are rewritten; formula and
                // constant parameters are returned unchanged by the other two visits.
                if (CastUtils.toBoolean(aggFormula.get(projection))) {
                    // 默认使用SUM聚合函数
                    DisaggregateFormulaProjection calculate = BaseProjections.calculate(
                            new SUM_AGG().getName() + "(" + projection.getName() + ")",
                            new MapBuilder<String, DisaggregateProjection>().add(projection.getName(), projection).build());
                    // The field is unflagged and the wrapper flagged, so the map shows that
                    // aggregation now happens in the wrapper rather than on the raw field.
                    aggFormula.put(projection, false);
                    aggFormula.put(calculate, true);
                    return calculate;
                } else {
                    return projection;
                }
            }

            @Override
            public DisaggregateProjection visit(ConstantProjection projection) {
                return projection;
            }
        });
    }

    /**
     * True when the formula text names a default aggregate function, or any parameter projection
     * is flagged true in the property's aggFormula map.
     */
    private boolean isAggFormulaProjection(DisaggregateFormulaProjection projection,
                                           FormulaProperty property) {
        String formula = projection.getFormula();
        // 判断公式是否包含聚合函数
        return aggFormula(formula) || projection.getParas().entrySet()
                .stream()
                // 判断参数是否是聚合公式
                .anyMatch(entry -> {
                    return CastUtils.toBoolean(property.getAggFormula().get(entry.getValue()));
                });
    }

    /**
     * Case-insensitive substring test against each default aggregate function name; a match
     * anywhere in the text counts, even inside a longer word.
     */
    private boolean aggFormula(String formula) {
        return AggFunctionManager
                .INSTANCE
                .getDefaultAggFunctions()
                .stream()
                .anyMatch(function -> formula.toLowerCase().contains(function.getExpression().getName().toLowerCase()));
    }
}

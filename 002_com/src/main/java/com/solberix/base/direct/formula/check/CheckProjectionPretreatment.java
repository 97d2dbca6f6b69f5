/*
 * Prepares a formula projection before checking, lazily, on the first call to getProjection() or
 * getProperty(). The work happens when the formula text names a default aggregate function or any
 * parameter is flagged true in the property's aggFormula map. In that case each flagged field
 * parameter is wrapped in a SUM_AGG call, and a new formula projection is built and is itself
 * flagged as aggregate. Otherwise the input projection is used unchanged. Both getters trigger the
 * same step because it changes the aggFormula map shared inside property.
 */
package com.solberix.base.direct.formula.check;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.projection.DisAggregateProjectionVisitor;
import com.solberix.base.impl.function.AggFunctionManager;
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
    private DisaggregateFormulaProjection resultProjection;
    private FormulaProperty property;

    public CheckProjectionPretreatment(DisaggregateFormulaProjection projection, FormulaProperty property) {
        this.projection = projection;
        this.property = property;
    }

    private void pretreatment() {
        if (isAggFormulaProjection(projection, property)) {
            Map<String, DisaggregateProjection> collect = projection.getParas().entrySet().stream()
                    .collect(Collectors.toMap(Map.Entry::getKey, entry -> update(entry.getValue()), (key, value) -> value));
            resultProjection = BaseProjections.calculate(projection.getFormula(), collect, projection.getAlias(), projection.getType());
            // Marks the rebuilt projection as aggregate, so any formula that later uses it as a
            // parameter is treated as aggregate by isAggFormulaProjection.
            property.getAggFormula().put(resultProjection, true);

        } else {
            resultProjection = projection;
        }

    }

    public DisaggregateFormulaProjection getProjection() {
        // resultProjection doubles as the "already done" marker, so pretreatment runs once per
        // instance as long as it produced a non-null projection.
        if(Objects.isNull(resultProjection)){
            pretreatment();
        }
        return resultProjection;
    }

    public FormulaProperty getProperty() {
        if(Objects.isNull(resultProjection)){
            pretreatment();
        }
        return property;
    }

    private DisaggregateProjection update(DisaggregateProjection value) {
        return value.accept(new DisAggregateProjectionVisitor<DisaggregateProjection>() {
            @Override
            public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
                return projection;
            }

            @Override
            public DisaggregateProjection visit(FieldProjection projection) {
                Map<DisaggregateProjection, Boolean> aggFormula = property.getAggFormula();
                if (CastUtils.toBoolean(aggFormula.get(projection))) {
                    // Example: a field named amount that is flagged true becomes a formula made of
                    // the SUM_AGG name followed by (amount), with amount as its only parameter.
                    DisaggregateFormulaProjection calculate = BaseProjections.calculate(
                            new SUM_AGG().getName() + "(" + projection.getName() + ")",
                            new MapBuilder().add(projection.getName(), projection).build());

                    // The flag moves from the field to the new formula, so reaching the same field
                    // again through aggFormula no longer wraps it.
                    aggFormula.put(projection, false);
                    aggFormula.put(calculate, true);
                    return calculate;
                }
                return projection;
            }

            @Override
            public DisaggregateProjection visit(ConstantProjection projection) {
                return projection;
            }
        });
    }

    private boolean isAggFormulaProjection(DisaggregateFormulaProjection projection, FormulaProperty property) {
        String formula = projection.getFormula();
        return aggFormula(formula) || projection.getParas().entrySet().stream()
                .anyMatch(entry -> CastUtils.toBoolean(property.getAggFormula().get(entry.getValue())));
    }

    private boolean aggFormula(String formula) {
        // A case-insensitive substring test over the raw formula text, so a default aggregate
        // function name appearing anywhere in it counts.
        return AggFunctionManager.INSTANCE.getDefaultAggFunctions().stream()
                .anyMatch(function -> formula.toLowerCase().contains(
                        function.getExpression().getName().toLowerCase()));
    }
}

/*
 * Works out the value type that a BI target will produce once its formula references are resolved.
 * parse first rewrites the target with TargetFormulaParser, then walks the rewritten target with a
 * visitor. Basic targets hand their projection to a nested projection visitor. Formula targets and
 * formula projections type each named parameter recursively and pass the name-to-type map to the
 * expression library. Table-calculation and metric targets are fixed to Double, and recursion
 * stops at projections that carry their own declared type.
 */
package com.solberix.base.spider.formula.type;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.base.spider.formula.targets.TargetFormulaParser;
import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.fr.common.annotations.Open;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

@Open
public class FormulaResultTypeParser {
    /**
     * The visitor runs on newTarget, not the caller's target, so any rewriting done by
     * TargetFormulaParser is reflected in the computed type.
     */
    public Type parse(BITarget target, FormulaProperty formulaProperty) {
        BITarget newTarget = new TargetFormulaParser().parse(target, formulaProperty);
        return newTarget.accept(new BITargetVisitor<Type>() {
            @Override
            public Type visit(BIBasicTarget target) {
                Projection projection = target.getProjection();
                // A new visitor is made for each basic target, and its formula branches pass this
                // same visitor into nested projections, so a whole projection tree is typed in one
                // walk.
                ProjectionVisitor<Type> projectionVisitor = new ProjectionVisitor<Type>() {
                    @Override
                    public Type visit(AggregateBasicFunctionProjection projection) {
                        DisaggregateProjection innerProjection = projection.getProjection();
                        // When an aggregate function is present, the projection's own type is
                        // returned without looking inside. Only when the function is null is the
                        // wrapped disaggregate projection typed instead.
                        if (Objects.nonNull(projection.getFunction())) {
                            return projection.getType();
                        }
                        return innerProjection.accept(this);
                    }

                    @Override
                    public Type visit(AggregateFormulaProjection projection) {
                        String formula = projection.getFormula();
                        Map<String, AggregateProjection> paras = projection.getParas();
                        // Each parameter key is typed by recursing with this visitor. The keys
                        // come from a map, so they are unique and the merge function never runs.
                        // Collectors.toMap throws NullPointerException if any recursion yields
                        // null.
                        Map<String, Type> map = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry<String, AggregateProjection>::getKey,
                                entry -> {
                                    AggregateProjection value = entry.getValue();
                                    return value.accept(this);
                                },
                                (v1, v2) -> v2));
                        // For example, paras {"x" -> a projection typed Double} becomes {"x" ->
                        // Double}; the formula is checked against that map and the expression
                        // library derives the result type.
                        return Expressions.resultType(CheckFields.formula(formula, map));
                    }

                    @Override
                    public Type visit(DisaggregateBasicFunctionProjection projection) {
                        return projection.getType();
                    }

                    @Override
                    public Type visit(DisaggregateFormulaProjection projection) {
                        String formula = projection.getFormula();
                        Map<String, DisaggregateProjection> paras = projection.getParas();
                        // This is the same parameter-typing pattern as the aggregate case, but
                        // over disaggregate parameters.
                        Map<String, Type> map = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry<String, DisaggregateProjection>::getKey,
                                entry -> {
                                    DisaggregateProjection value = entry.getValue();
                                    return value.accept(this);
                                },
                                (v1, v2) -> v2));
                        return Expressions.resultType(CheckFields.formula(formula, map));
                    }

                    @Override
                    public Type visit(FieldProjection projection) {
                        return projection.getType();
                    }

                    @Override
                    public Type visit(ConstantProjection projection) {
                        return projection.getType();
                    }

                    @Override
                    public Type visit(CaseWhenProjection projection) {
                        return projection.getType();
                    }
                };
                return projection.accept(projectionVisitor);
            }

            @Override
            public Type visit(BIFormulaTarget target) {
                String formula = target.getFormula();
                Map<String, BITarget> paras = target.getParas();
                // Here this is the outer target visitor, so a parameter may itself be a basic,
                // formula, table-calculation or metric target. For example, a metric-target
                // parameter adds Double to the map.
                Map<String, Type> map = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry<String, BITarget>::getKey,
                        entry -> {
                            BITarget value = entry.getValue();
                            return value.accept(this);
                        },
                        (v1, v2) -> v2));
                return Expressions.resultType(CheckFields.formula(formula, map));
            }

            @Override
            public Type visit(BITableCalSingleTarget target) {
                // Table-calculation targets report Double without inspecting their contents.
                return Type.Double;
            }

            @Override
            public Type visit(BITableCalMultiTarget target) {
                return Type.Double;
            }

            @Override
            public Type visit(BIMetricTarget target) {
                return Type.Double;
            }
        });
    }
}

/*
 * Works out the value type that a BI target will produce, so a formula's result type is known
 * before it runs. parse first hands the target and the formula property to TargetFormulaParser,
 * and it types only the target returned from there. A BITargetVisitor dispatches on the target
 * kind, and basic targets go on to a nested ProjectionVisitor. Formula nodes recurse into their
 * parameters to build a name-to-type map, pass that map with the formula text to
 * CheckFields.formula, and Expressions.resultType turns the checked result into a Type.
 */
package com.solberix.base.direct.formula.type;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.targets.TargetFormulaParser;
import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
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
import java.util.stream.Collectors;

@Open
public class FormulaResultTypeParser {
    public  Type parse(BITarget biTarget, FormulaProperty formulaProperty){
        BITarget parse = new TargetFormulaParser().parse(biTarget,formulaProperty);
       // Each visit returns the type for one target kind. The anonymous visitor keeps no fields,
       // so recursing through this carries no state between parameters.
       return parse.accept(new BITargetVisitor<Type>() {
            @Override
            public Type visit(BIBasicTarget target) {
                Projection projection = target.getProjection();
                // A basic target carries one projection. Plain projections report their own stored
                // type, and only formula projections derive one.
                return projection.accept(new ProjectionVisitor<Type>() {
                    @Override
                    public Type visit(AggregateBasicFunctionProjection projection) {
                        return projection.getType();
                    }

                    @Override
                    public Type visit(AggregateFormulaProjection aggregateFormulaProjection) {
                        String formula = aggregateFormulaProjection.getFormula();
                        Map<String, AggregateProjection> paras = aggregateFormulaProjection.getParas();
                        // Here this is the projection visitor, so each parameter projection,
                        // however deeply nested in further formulas, is typed by the same rules.
                        // Keys from a map's entry set are unique, so the merge function never
                        // runs. A parameter whose type comes back null makes Collectors.toMap
                        // throw NullPointerException.
                        Map<String, Type> typeMap = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().accept(this), (key, value) -> value));
                        return Expressions.resultType(CheckFields.formula(formula,typeMap));
                    }

                    @Override
                    public Type visit(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
                        return disaggregateBasicFunctionProjection.getType();
                    }

                    @Override
                    public Type visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
                        String formula = disaggregateFormulaProjection.getFormula();
                        Map<String, DisaggregateProjection> paras = disaggregateFormulaProjection.getParas();
                        // Same derivation as the aggregate case, applied to disaggregate
                        // parameters.
                        Map<String, Type> typeMap = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().accept(this), (key, value) -> value));
                        return Expressions.resultType(CheckFields.formula(formula,typeMap));
                    }

                    @Override
                    public Type visit(FieldProjection fieldProjection) {
                        return fieldProjection.getType();
                    }

                    @Override
                    public Type visit(ConstantProjection constantProjection) {
                        return constantProjection.getType();
                    }

                    @Override
                    public Type visit(CaseWhenProjection caseWhenProjection) {
                        return caseWhenProjection.getType();
                    }
                });
            }

            @Override
            public Type visit(BIFormulaTarget target) {
                String formula = target.getFormula();
                Map<String, BITarget> paras = target.getParas();
                // Here this is the target visitor, so parameters may be any target kind, including
                // nested formulas. For example, a formula over a basic target and a table-calc
                // target puts one stored projection type and Double into the map.
                Map<String, Type> typeMap = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().accept(this), (key, value) -> value));
                return Expressions.resultType(CheckFields.formula(formula,typeMap));
            }

            @Override
            public Type visit(BITableCalSingleTarget target) {
                // Table-calc targets are typed Double without looking at their content.
                return Type.Double;
            }

            @Override
            public Type visit(BITableCalMultiTarget target) {
                return Type.Double;
            }

            @Override
            public Type visit(BIMetricTarget target) {
                // Metric targets likewise always yield Double.
                return Type.Double;
            }
        });
    }
}

/*
 * Rewrites a BITarget tree so that basic targets whose aggregate wraps a disaggregated formula are
 * replaced by parsed targets, and rebuilds table-calc and metric wrappers around the rewritten
 * inner targets. An aggregated formula is parsed into a disaggregate projection, then into an
 * aggregate projection, and is then translated into targets. Aggregate formula projections go
 * through FormulaTargetParser, and the top of its stack is taken as the result. A non-aggregated
 * formula is parsed with a detail-filter check and placed back into the basic target's aggregate
 * projection. FormulaProperty supplies the aggregation and second-calculation lookups used along
 * the way.
 */
package com.solberix.base.direct.formula.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.projection.AggregateProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.visitor.formula.FormulaParserUtils;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.FormulaTargetParser;
import com.solberix.base.direct.formula.FunctionTranslator;
import com.solberix.base.direct.formula.check.CheckedDisAggNodeVisitor;
import com.solberix.base.direct.formula.check.DisAggFormulaDetailFilterChecker;
import com.solberix.base.direct.formula.projection.DefaultAggFormulaProjectionParser;
import com.solberix.base.direct.formula.projection.DefaultDisAggFormulaProjectionParser;
import com.solberix.base.direct.formula.projection.DisaggregateProjectionTypeTranslator;
import com.solberix.base.direct.impl.visitor.BITargetAliasReplaceVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CastUtils;
import com.fr.common.annotations.Open;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Stack;
import java.util.stream.Collectors;

@Open
public class TargetFormulaParser {
    public BITarget parse(BITarget biTarget, FormulaProperty property) {
        // One visitor instance handles the whole tree, since wrapper targets call accept(this) on
        // their inner targets.
        return biTarget.accept(new BITargetVisitor<BITarget>() {
            @Override
            public BITarget visit(BIBasicTarget target) {
                // Whether the formula counts as aggregated comes from isAggFormula. For an
                // aggregate over a formula, that method looks up the inner formula projection in
                // property.getAggFormula().
                Boolean agg = isAggFormula(target, property);
                Projection projection = target.getProjection();
                String name = target.getName();
                Optional<DisaggregateFormulaProjection> disaggregateFormulaProjection = getFormulaProjection(projection);
                if (disaggregateFormulaProjection.isPresent()) {
                    DisaggregateFormulaProjection formulaProjection = disaggregateFormulaProjection.get();
                    if (CastUtils.toBoolean(agg)) {
                        // The second-calculation flag is looked up by the target's name in
                        // property.getSecondMap(), and the parsed target is passed through
                        // BITargetAliasReplaceVisitor with that original name.
                        BITarget parse = parse(formulaProjection, property, CastUtils.toBoolean((Object) property.getSecondMap().get(name)));
                        return parse.accept(new BITargetAliasReplaceVisitor(name));
                    } else {
                        return parseDisaggFormula(target, projection, formulaProjection, property, biTarget);
                    }
                } else {
                    // Basic targets without a formula inside their aggregate are kept as they are.
                    return target;
                }
            }

            @Override
            public BITarget visit(BIFormulaTarget target) {
                // Formula targets are returned unchanged; their parameters are not visited.
                return target;
            }

            @Override
            public BITarget visit(BITableCalSingleTarget target) {
                // Table-calc targets are rebuilt rather than changed in place: function, property,
                // name and second flag are kept, and the rewritten gist target is swapped in.
                BITableCalSingleTarget biTableCalSingleTarget = new BITableCalSingleTarget(target.getGistTarget().accept(this),
                        target.getFunction(), target.getProperty());
                biTableCalSingleTarget.setName(target.getName());
                biTableCalSingleTarget.setSecond(target.isSecond());
                return biTableCalSingleTarget;
            }

            @Override
            public BITarget visit(BITableCalMultiTarget target) {
                BITableCalMultiTarget biTableCalMultiTarget = new BITableCalMultiTarget(target.getGistTarget().accept(this),
                        target.getFunction(), target.getProperty());
                biTableCalMultiTarget.setName(target.getName());
                biTableCalMultiTarget.setSecond(target.isSecond());
                List<BITarget> targetList = target.getTargetList();
                // The target list is optional; when present, each entry is rewritten with the same
                // visitor.
                if (Objects.nonNull(targetList)) {
                    biTableCalMultiTarget.setTargetList(targetList.stream().map((biTarget) -> biTarget.accept(this)).collect(Collectors.toList()));
                }
                return biTableCalMultiTarget;
            }

            @Override
            public BITarget visit(BIMetricTarget target) {
                BIMetricTarget biMetricTarget = new BIMetricTarget(target.getProperty(), target.getBiTarget().accept(this), target.getFunction());
                biMetricTarget.setName(target.getName());
                return biMetricTarget;
            }
        });

    }

    private BITarget parseDisaggFormula(BIBasicTarget target, Projection projection, DisaggregateFormulaProjection formulaProjection, FormulaProperty property, BITarget biTarget) {
        // The checker is filled while the checked node visitor walks the formula, so check() can
        // only run after parse() has finished.
        DisAggFormulaDetailFilterChecker checker = new DisAggFormulaDetailFilterChecker();
        DisaggregateProjection parse = new DefaultDisAggFormulaProjectionParser(formulaProjection, property).setDisAggJepNodeVisitor(new CheckedDisAggNodeVisitor(formulaProjection.getParas(), property, checker)).parse();
        checker.check();
        // Only a basic aggregate function projection is rebuilt; for any other projection the last
        // argument is returned as is.
        if (projection instanceof AggregateBasicFunctionProjection) {
            BasicAggregateFunction function = ((AggregateBasicFunctionProjection) projection).getFunction();
            // When the aggregate function is known, the parsed projection's type is translated to
            // suit it before it is wrapped again.
            if (Objects.nonNull(function)) {
                parse = new DisaggregateProjectionTypeTranslator().translateByFunction(parse, function);
            }
            // The new aggregate keeps the old projection's type, alias and parameter map, and the
            // new target keeps the function, property and name.
            BIBasicTarget biBasicTarget = new BIBasicTarget(new AggregateBasicFunctionProjection(function, parse,
                    projection.getType(), projection.getAlias(), ((AggregateBasicFunctionProjection) projection).getParaMap()), target.getFunction(), target.getProperty());
            biBasicTarget.setName(target.getName());
            return biBasicTarget;
        }
        return biTarget;
    }

    private Boolean isAggFormula(BIBasicTarget target, FormulaProperty property) {
        return target.getProjection().accept(new ProjectionVisitor<Boolean>() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                // An aggregate over a basic function answers for its inner disaggregate
                // projection.
                return projection.getProjection().accept(this);
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                // Aggregate formula projections always count as aggregated, with no lookup.
                return true;
            }

            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                // Disaggregate projections answer from the property's aggFormula map, keyed by the
                // projection itself and converted by CastUtils.toBoolean.
                Boolean agg = property.getAggFormula().get(projection);
                return CastUtils.toBoolean(agg);
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                Boolean agg = property.getAggFormula().get(projection);
                return CastUtils.toBoolean(agg);
            }

            // Field, constant and case-when projections use the same map lookup.
            @Override
            public Boolean visit(FieldProjection projection) {
                Boolean agg = property.getAggFormula().get(projection);
                return CastUtils.toBoolean(agg);
            }

            @Override
            public Boolean visit(ConstantProjection projection) {
                Boolean agg = property.getAggFormula().get(projection);
                return CastUtils.toBoolean(agg);
            }

            @Override
            public Boolean visit(CaseWhenProjection projection) {
                Boolean agg = property.getAggFormula().get(projection);
                return CastUtils.toBoolean(agg);
            }
        });
    }

    private Optional<DisaggregateFormulaProjection> getFormulaProjection(Projection projection) {
        if (projection instanceof AggregateFunctionProjection) {
            // The inner projection is read through AggregateBasicFunctionProjection, and only a
            // DisaggregateFormulaProjection found there is returned.
            DisaggregateProjection disaggregateProjection = ((AggregateBasicFunctionProjection) projection).getProjection();
            if (disaggregateProjection instanceof DisaggregateFormulaProjection) {
                return Optional.of((DisaggregateFormulaProjection) disaggregateProjection);
            }
        }
        return Optional.empty();
    }

    private BITarget parse(DisaggregateFormulaProjection formulaProjection, FormulaProperty property, boolean second) {
        DisaggregateProjection parse = new DefaultDisAggFormulaProjectionParser(formulaProjection, property).parse();
        // The disaggregate pass must give back a formula projection for the aggregate pass to
        // parse; any other result ends in UnsupportedEngineException.
        if (parse instanceof DisaggregateFormulaProjection) {
            AggregateProjection aggregateProjection = new DefaultAggFormulaProjectionParser((DisaggregateFormulaProjection) parse, property).parse();
            return translateProjectionToTarget(aggregateProjection, property, second);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    private static BITarget translateProjectionToTarget(AggregateProjection parse, FormulaProperty property, boolean second) {
        return parse.accept(new AggregateProjectionVisitor<BITarget>() {
            @Override
            public BITarget visit(AggregateBasicFunctionProjection projection) {
                // A single aggregate becomes a basic target whose function is translated from the
                // aggregate function.
                return new BIBasicTarget(projection, FunctionTranslator.getTargetFunction(projection.getFunction()), new DefaultTargetProperty());
            }

            @Override
            public BITarget visit(AggregateFormulaProjection projection) {
                String formula = projection.getFormula();
                Map<String, AggregateProjection> paras = projection.getParas();
                Map<String, BITarget> targetParas = new HashMap<>();
                // Parameters are read under ids makeId(0) to makeId(size - 1), so the map must use
                // exactly those keys; each is turned into a target before the formula is parsed.
                for (int i = 0; i < paras.size(); i++) {
                    String key = FormulaParserUtils.makeId(i);
                    AggregateProjection aggregateProjection = paras.get(key);
                    BITarget biTarget = aggregateProjection.accept(this);
                    targetParas.put(key, biTarget);
                }
                // Each nested formula gets a new TableCalFormulaParserProperty, and with it a new
                // AliasChecker, carrying the second flag passed in.
                Stack<BITarget> targets = new FormulaTargetParser(formula, targetParas, new TableCalFormulaParserProperty().setSecond(second)).parse();

                // Only the top of the returned stack is used as the result.
                return targets.pop();
            }

            @Override
            public BITarget visit(ConstantProjection projection) {
                // A bare constant cannot stand as a target on its own.
                throw new UnsupportedEngineException();
            }

        });
    }
}

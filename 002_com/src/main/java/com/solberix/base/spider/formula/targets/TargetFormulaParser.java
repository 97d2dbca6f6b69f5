/*
 * Rewrites a metric target tree so that formulas held in basic targets are expanded. Table-calc
 * and metric wrappers are rebuilt around their reparsed inner targets. Formula targets pass
 * through unchanged. A basic target whose aggregate projection wraps a formula projection takes
 * one of two paths: if the formula counts as aggregate, it is reparsed into aggregate projections
 * and then into targets through FormulaTargetParser; otherwise it is parsed as a disaggregate
 * formula, checked and rewrapped in a basic target.
 */
package com.solberix.base.spider.formula.targets;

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
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.base.spider.formula.FormulaTargetParser;
import com.solberix.base.spider.formula.FunctionTranslator;
import com.solberix.base.spider.formula.check.CheckedDisAggNodeVisitor;
import com.solberix.base.spider.formula.check.DisAggFormulaDetailFilterChecker;
import com.solberix.base.spider.formula.projection.DefaultAggFormulaProjectionParser;
import com.solberix.base.spider.formula.projection.DefaultDisAggFormulaProjectionParser;
import com.solberix.base.spider.formula.projection.DisaggregateProjectionTypeTranslator;
import com.solberix.base.spider.impl.visitor.BITargetAliasReplaceVisitor;
import com.solberix.base.utils.ProjectionTypeParseUtils;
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
        return biTarget.accept(new BITargetVisitor<BITarget>() {
            @Override
            public BITarget visit(BIBasicTarget target) {
                Boolean agg = isAggFormula(target, property);
                Projection projection = target.getProjection();
                String name = target.getName();
                Optional<DisaggregateFormulaProjection> disaggregateFormulaProjection = getFormulaProjection(projection);
                if (disaggregateFormulaProjection.isPresent()) {
                    DisaggregateFormulaProjection formulaProjection = disaggregateFormulaProjection.get();
                    if (CastUtils.toBoolean(agg)) {
                        // The second-calculation flag is looked up by this target's own name.
                        BITarget parse = parse(formulaProjection, property, CastUtils.toBoolean(property.getSecondMap().get(name)));
                        // The rebuilt target is passed through an alias-replacing visitor that is
                        // given the original target's name.
                        return parse.accept(new BITargetAliasReplaceVisitor(name));
                    } else {
                        return parseDisaggFormula(target, projection, formulaProjection, property, biTarget);
                    }
                }
                // A basic target with no formula projection comes back as the same object.
                return target;
            }

            @Override
            public BITarget visit(BIFormulaTarget target) {
                return target;
            }

            @Override
            public BITarget visit(BITableCalSingleTarget target) {
                // The gist target is reparsed with this same visitor, so formulas nested under a
                // table calculation are expanded too.
                BITableCalSingleTarget biTableCalSingleTarget =
                        new BITableCalSingleTarget(
                                target.getGistTarget().accept(this)
                                , target.getFunction()
                                , target.getProperty());
                biTableCalSingleTarget.setName(target.getName());
                // Name and second flag are copied separately because they are not constructor
                // arguments.
                biTableCalSingleTarget.setSecond(target.isSecond());
                return biTableCalSingleTarget;
            }

            @Override
            public BITarget visit(BITableCalMultiTarget target) {
                BITableCalMultiTarget biTableCalMultiTarget =
                        new BITableCalMultiTarget(
                                target.getGistTarget().accept(this)
                                , target.getFunction()
                                , target.getProperty());
                biTableCalMultiTarget.setName(target.getName());
                biTableCalMultiTarget.setSecond(target.isSecond());
                List<BITarget> targetList = target.getTargetList();
                // A null target list stays unset on the copy; otherwise each listed target is
                // reparsed with this visitor.
                if (Objects.nonNull(targetList)) {
                    biTableCalMultiTarget.setTargetList(targetList.stream().map(biTarget1 -> biTarget1.accept(this)).collect(Collectors.toList()));
                }
                return biTableCalMultiTarget;
            }

            @Override
            public BITarget visit(BIMetricTarget target) {
                // Only the wrapped target is reparsed; property, function and name are carried
                // over.
                BIMetricTarget biMetricTarget = new BIMetricTarget(target.getProperty(), target.getBiTarget().accept(this), target.getFunction());
                biMetricTarget.setName(target.getName());
                return biMetricTarget;
            }
        });
    }

    /**
     * 处理原子层公式
     */
    private BITarget parseDisaggFormula(BIBasicTarget target,
                                        Projection projection,
                                        DisaggregateFormulaProjection formulaProjection,
                                        FormulaProperty property,
                                        BITarget biTarget) {
        // The checker is attached to the node visitor during parse and checked only after parse
        // returns, so check sees the whole formula.
        DisAggFormulaDetailFilterChecker checker = new DisAggFormulaDetailFilterChecker();
        DisaggregateProjection parse = new DefaultDisAggFormulaProjectionParser(formulaProjection, property)
                .setDisAggJepNodeVisitor(new CheckedDisAggNodeVisitor(formulaProjection.getParas(), property, checker))
                .parse();
        checker.check();
        // Reached from parse, the projection has already passed the cast in getFormulaProjection,
        // so this branch is the one taken there.
        if (projection instanceof AggregateBasicFunctionProjection) {
            BasicAggregateFunction function = ((AggregateBasicFunctionProjection) projection).getFunction();
            AggregateBasicFunctionProjection aggProjection;
            // With an aggregate function, the parsed projection is first translated for that
            // function, and the result type comes from the function and the parsed type; without
            // one, the parsed type is kept.
            if (Objects.nonNull(function)) {
                parse = new DisaggregateProjectionTypeTranslator().translateByFunction(parse, function);
                aggProjection =
                        new AggregateBasicFunctionProjection(function, parse,
                                ProjectionTypeParseUtils.getProjectionType(function, parse.getType()),
                                projection.getAlias());
            } else {
                aggProjection =
                        new AggregateBasicFunctionProjection(function, parse,
                                parse.getType(), projection.getAlias());
            }
            // The original function, property and name are kept, so only the projection changes.
            BIBasicTarget biBasicTarget = new BIBasicTarget(aggProjection, target.getFunction(), target.getProperty());
            biBasicTarget.setName(target.getName());
            return biBasicTarget;
        }
        // Otherwise the biTarget argument of the outer parse call comes back unchanged.
        return biTarget;
    }

    /**
     * An aggregate function projection defers to the projection it wraps, and an aggregate formula
     * projection is always aggregate. Disaggregate, field, constant and case-when projections are
     * looked up by the projection itself in the property's aggregate-formula map, and the result
     * is passed to CastUtils.toBoolean.
     */
    private Boolean isAggFormula(BIBasicTarget target, FormulaProperty property) {
        return target.getProjection().accept(new ProjectionVisitor<Boolean>() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                return projection.getProjection().accept(this);
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                return true;
            }

            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                Boolean agg = property.getAggFormula().get(projection);
                return CastUtils.toBoolean(agg);
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                Boolean agg = property.getAggFormula().get(projection);
                return CastUtils.toBoolean(agg);
            }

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

    /**
     * Returns the formula projection wrapped by an aggregate function projection, or empty when
     * the projection is not aggregate or wraps something else.
     */
    private Optional<DisaggregateFormulaProjection> getFormulaProjection(Projection projection) {
        if (projection instanceof AggregateFunctionProjection) {
            DisaggregateProjection disaggregateProjection = ((AggregateBasicFunctionProjection) projection).getProjection();
            if (disaggregateProjection instanceof DisaggregateFormulaProjection) {
                return Optional.of((DisaggregateFormulaProjection) disaggregateProjection);
            }
        }
        return Optional.empty();
    }

    /**
     * In the first stage, the disaggregate parser must yield a formula projection, and any other
     * result raises UnsupportedEngineException. The aggregate parser then turns it into an
     * aggregate projection. The second flag is passed on to the table-calc parser.
     */
    private BITarget parse(DisaggregateFormulaProjection formulaProjection, FormulaProperty property, boolean second) {
        DisaggregateProjection parse = new DefaultDisAggFormulaProjectionParser(formulaProjection, property).parse();
        if (parse instanceof DisaggregateFormulaProjection) {
            AggregateProjection aggregateProjection = new DefaultAggFormulaProjectionParser(((DisaggregateFormulaProjection) parse), property).parse();
            return translateProjectionToTarget(aggregateProjection, second);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    /**
     * A basic aggregate function becomes a basic target with the matching target function, and a
     * constant projection is rejected.
     */
    private static BITarget translateProjectionToTarget(AggregateProjection parse, boolean second) {
        return parse.accept(new AggregateProjectionVisitor<BITarget>() {
            @Override
            public BITarget visit(AggregateBasicFunctionProjection projection) {
                return new BIBasicTarget(projection, FunctionTranslator.getTargetFunction(projection.getFunction()), new DefaultTargetProperty());
            }

            @Override
            public BITarget visit(AggregateFormulaProjection projection) {
                String formula = projection.getFormula();
                Map<String, AggregateProjection> paras = projection.getParas();
                Map<String, BITarget> targetParas = new HashMap<>();
                // Parameters are read by the ids makeId(0) to makeId(size-1) in order, so the map
                // must hold exactly those keys. Each parameter is converted recursively before the
                // formula itself is parsed.
                for (int i = 0; i < paras.size(); i++) {
                    String key = FormulaParserUtils.makeId(i);
                    AggregateProjection aggregateProjection = paras.get(key);
                    BITarget biTarget = aggregateProjection.accept(this);
                    targetParas.put(key, biTarget);
                }
                // A fresh parser property per formula gives it its own alias checker along with
                // the second flag; the top of the returned stack is taken as the result.
                Stack<BITarget> targets = new FormulaTargetParser(formula, targetParas, new TableCalFormulaParserProperty().setSecond(second)).parse();
                return targets.pop();
            }

            @Override
            public BITarget visit(ConstantProjection projection) {
                throw new UnsupportedEngineException();
            }
        });
    }
}

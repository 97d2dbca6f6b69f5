/*
 * Decides whether a filter condition or a projection is treated as null, given a caller-supplied
 * test that says which columns are null. Conditions are walked with nested visitors and reduced to
 * the projections they test. Projections are walked with an ExtendProjectionVisitor down to field
 * names, constants and formula trees. A formula is parsed into nodes, each argument's nullness is
 * worked out first, and isNullFunction then combines them according to the handler list the
 * function name belongs to. Those lists are shared static state, and ANY is filled only by the
 * constructor, so the lookups rely on an instance having been built first.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.condition.SubQueryCondition;
import com.solberix.api.criterion.condition.SubQueryConditionVisitor;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.ExistsSubQueryCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.InSubQueryCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;
import com.solberix.selector.translator.utils.FormulaUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.engine.translate.formula.function.FunctionKey;
import com.fr.engine.translate.formula.function.handler.JooqFunctionHandler;
import com.fr.engine.translate.formula.function.handler.agg.AggFunctionHandler;
import com.fr.engine.translate.formula.function.handler.date.DateFunctionHandler;
import com.fr.engine.translate.formula.function.handler.logic.LogicFunctionHandler;
import com.fr.engine.translate.formula.function.handler.math.MathFunctionHandler;
import com.fr.engine.translate.formula.function.handler.operator.OperatorFunctionHandler;
import com.fr.engine.translate.formula.function.handler.text.TextFunctionHandler;
import com.fr.general.ComparatorUtils;
import com.fr.third.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public class Strong {

    /**
     * Maps a field name to true when that column is treated as null; it is consulted only at
     * FieldProjection leaves. The returned Boolean is unboxed, so the function must not return
     * null.
     */
    private Function<String, Boolean> nullColumns;

    public Strong(Function<String, Boolean> nullColumns) {
        // Each construction rebuilds the static ANY list and overwrites the previous one with the
        // same contents: the seven listed aggregate handlers plus every constant of the math,
        // date, text and operator handler enums.
        ImmutableList.Builder<JooqFunctionHandler> builder = ImmutableList.builder();
        ANY = builder.addAll(ImmutableList.of(
                AggFunctionHandler.SUM_AGG,
                AggFunctionHandler.AVG_AGG,
                AggFunctionHandler.MEDIAN_AGG,
                AggFunctionHandler.STDEV_AGG,
                AggFunctionHandler.MAX_AGG,
                AggFunctionHandler.MIN_AGG,
                AggFunctionHandler.VAR_AGG)).addAll(Arrays.asList(MathFunctionHandler.values())).addAll(Arrays.asList(DateFunctionHandler.values()))
                .addAll(Arrays.asList(TextFunctionHandler.values())).addAll(Arrays.asList(OperatorFunctionHandler.values())).build();

        this.nullColumns = nullColumns;
    }

    /**
     * Builds a throwaway instance around the column test, which also populates ANY, and delegates
     * to it.
     */
    public static boolean isNotTrue(Function<String, Boolean> colName, Condition c) {
        return new Strong(colName).isNotTrue(c);
    }

    /**
     * An IS NOT NULL check cannot be true when its operand is null, so for that condition the
     * operand itself is tested. With column a null, 'a IS NOT NULL' gives true here. Any other
     * condition counts as not true when isNull(Condition) reports it null.
     */
    private boolean isNotTrue(Condition c) {
        if (c instanceof NotNullCondition) {
            return isNull(((NotNullCondition) c).getProjection());
        }
        return isNull(c);
    }


    public boolean isNull(Condition condition) {
        return condition.accept(new ConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(CombinedCondition condition) {
                // Every child must be null, whatever operator combines them. An empty child list
                // gives true, because allMatch on an empty stream is true.
                List<Condition> conditions = condition.getConditions();
                return conditions.stream().allMatch(Strong.this::isNull);
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                return condition.accept(new SingleConditionVisitor<Boolean>() {
                    @Override
                    public Boolean visit(FieldCondition condition) {
                        return condition.accept(new FieldConditionVisitor<Boolean>() {
                            // IS NULL and IS NOT NULL yield a boolean even for a null operand, so
                            // both report false.
                            @Override
                            public Boolean visit(NullCondition condition) {
                                return false;
                            }

                            @Override
                            public Boolean visit(NotNullCondition condition) {
                                return false;
                            }

                            // IN, NOT IN, compare, compare-to-average, BETWEEN and NOT BETWEEN are
                            // null exactly when the tested projection is null. The values it is
                            // compared against are not inspected.
                            @Override
                            public Boolean visit(InCondition condition) {
                                return isNull(condition.getProjection());
                            }

                            @Override
                            public Boolean visit(NotInCondition condition) {
                                return isNull(condition.getProjection());
                            }

                            @Override
                            public Boolean visit(CompareCondition condition) {
                                return isNull(condition.getProjection());
                            }

                            @Override
                            public Boolean visit(CompareAvgCondition condition) {
                                return isNull(condition.getProjection());
                            }

                            @Override
                            public Boolean visit(BetweenCondition condition) {
                                return isNull(condition.getProjection());
                            }

                            @Override
                            public Boolean visit(NotBetweenCondition condition) {
                                return isNull(condition.getProjection());
                            }

                            // Constant true and false and top/bottom-N conditions are never
                            // reported null.
                            @Override
                            public Boolean visit(TrueCondition condition) {
                                return false;
                            }

                            @Override
                            public Boolean visit(FalseCondition condition) {
                                return false;
                            }

                            @Override
                            public Boolean visit(TopBottomNCondition condition) {
                                return false;
                            }
                        });
                    }

                    @Override
                    public Boolean visit(SubQueryCondition condition) {

                        return condition.accept(new SubQueryConditionVisitor<Boolean>() {
                            @Override
                            public Boolean visit(InSubQueryCondition condition) {
                                // IN with a subquery follows only its left-hand projection.
                                return isNull(condition.getProjection());
                            }

                            @Override
                            public Boolean visit(ExistsSubQueryCondition condition) {
                                // EXISTS is null only when all its projections are null, and an
                                // empty list counts as null through isAllNull.
                                return isAllNull(condition.getProjections());
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns true for an empty list, as CollectionUtils.isEmpty decides. Otherwise it returns
     * true only when every projection is null.
     */
    public boolean isAllNull(List<Projection> projections) {
        if (CollectionUtils.isEmpty(projections)) {
            return true;
        }
        return projections.stream().allMatch(this::isNull);
    }

    public boolean isNull(Projection p) {

        return p.accept(new ExtendProjectionVisitor<Boolean>() {
            // Window projections are never reported null.
            @Override
            public Boolean visit(WindowProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(DateFunctionProjection projection) {
                // A date function follows its single inner projection.
                return isNull(projection.getProjection());
            }

            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                // For the listed aggregates the result follows the aggregated operand, so SUM over
                // a null column is null. Any other aggregate function gives false.
                switch (projection.getFunction()) {
                    case SUM:
                    case AVG:
                    case MEDIAN:
                    case SUM_SQUARE:
                    case MAX:
                    case MIN:
                    case VARIANCE:
                        return isNull(projection.getProjection());
                    default:
                        return false;
                }
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                // 计算所有表达式参数里是否存在空
                Map<String, Projection> isNullParams = new HashMap<>();
                // The entries are copied because Java generics are invariant: a Map<String,
                // AggregateProjection> cannot be passed where a Map<String, Projection> is
                // expected.
                for (Map.Entry<String, AggregateProjection> entry : projection.getParas().entrySet()) {
                    isNullParams.put(entry.getKey(), entry.getValue());
                }
                return isNull(isNullParams, projection.getFormula());
            }

            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
                // A basic non-aggregate function follows its inner projection.
                return isNull(disaggregateBasicFunctionProjection.getProjection());
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                // 计算所有表达式参数里是否存在空
                Map<String, Projection> isNullParams = new HashMap<>();
                // Copied for the same generic-invariance reason as in the aggregate formula case.
                for (Map.Entry<String, DisaggregateProjection> entry : projection.getParas().entrySet()) {
                    isNullParams.put(entry.getKey(), entry.getValue());
                }
                return isNull(isNullParams, projection.getFormula());
            }

            @Override
            public Boolean visit(FieldProjection fieldProjection) {
                // Leaf case: the caller's column test decides.
                String fieldName = fieldProjection.getFieldName();
                return nullColumns.apply(fieldName);
            }

            @Override
            public Boolean visit(ConstantProjection constantProjection) {
                // A constant is null only when its value is a Java null.
                return isNullObj(constantProjection.getValue());
            }

            @Override
            public Boolean visit(CaseWhenProjection projection) {
                // A case-when projection follows the projection returned by getProjection.
                return isNull(projection.getProjection());
            }
        });
    }

    public boolean isNullObj(Object obj) {
        return Objects.isNull(obj);
    }

    private boolean isNull(Map<String, Projection> isNullParams, String formula) {
        // The parameter names are handed to the parser so that it recognises them as variables.
        // The tree is then evaluated bottom-up for nullness.
        ExpressionParser parser = Expressions.parser(formula, isNullParams.keySet());
        FormulaNode parse = parser.parse();
        return parse.accept(new FormulaParserVisitor<Boolean>() {
            @Override
            public Boolean visit(FunctionNode functionNode) {
                List<Boolean> isNullParam = new ArrayList<>();
                // Children are evaluated in argument order, so the list handed to isNullFunction
                // lines up with argument positions, which the IF and SWITCH rules index into.
                for (int i = 0; i < functionNode.getChildrenSize(); i++) {
                    isNullParam.add(functionNode.getChildrenNode(i).accept(this));
                }

                return isNullFunction(functionNode.getName(), isNullParam);
            }

            @Override
            public Boolean visit(ConstantNode constantNode) {
                return isNullObj(constantNode);
            }

            @Override
            public Boolean visit(VariableNode variableNode) {
                // A name bound to a formula parameter recurses into that parameter's projection.
                // Any other name is resolved by FormulaUtils.isNullConstant.
                String name = variableNode.getName();
                if (isNullParams.containsKey(name)) {
                    return isNull(isNullParams.get(name));
                }
                return FormulaUtils.isNullConstant(name);
            }
        });
    }

    /**
     * Functions here are null only when every argument is null; NVL(a, b) is null only if both a
     * and b are.
     */
    private static ImmutableList<JooqFunctionHandler> ALL = ImmutableList.of(
            LogicFunctionHandler.AND,
            LogicFunctionHandler.OR,
            LogicFunctionHandler.NVL
    );

    private static ImmutableList<JooqFunctionHandler> NOT_NULL = ImmutableList.of(
            AggFunctionHandler.SUM_SQUARE,
            AggFunctionHandler.PERCENTILE_AGG,
            AggFunctionHandler.COUNT_AGG,
            AggFunctionHandler.COUNTD_AGG,
            AggFunctionHandler.APPROX_COUNTD_AGG,
            LogicFunctionHandler.ISNULL,
            LogicFunctionHandler.ISNOTNULL
    );

    /**
     * Functions here are null when any argument is null. The list stays unset until the first
     * instance is constructed.
     */
    private static ImmutableList<JooqFunctionHandler> ANY;

    private static ImmutableList<JooqFunctionHandler> CUSTOM = ImmutableList.of(
            LogicFunctionHandler.IF,
            LogicFunctionHandler.SWITCH
    );

    private boolean isNullFunction(String name, List<Boolean> params) {

        // The order of checks matters: IF and SWITCH are matched by key before the ANY and ALL
        // lists are searched.
        FunctionKey functionKey = FunctionKey.create(name);
        if (ComparatorUtils.equals(LogicFunctionHandler.IF.getFunctionKey(), functionKey)) {
            // The first argument of IF is the condition and is skipped; the result is null only if
            // every branch is null. For IF(c, a, b) with nullness [false, true, false], the
            // sublist is [true, false], so the result is false.
            return params.subList(1, params.size()).stream().allMatch(isNull -> isNull);
        }
        if (ComparatorUtils.equals(LogicFunctionHandler.SWITCH.getFunctionKey(), functionKey)) {
            List<Boolean> resultNulls = new ArrayList<>();
            // Result arguments sit at positions 2, 4, and so on, after each matched value. For
            // SWITCH(e, v1, r1, v2, r2), five params, i = 1 reads params[2] (r1), i = 3 reads
            // params[4] (r2), and i = 5 stops. The result is null only when all results are null.
            for (int i = 1; i < params.size(); i = i + 2) {
                resultNulls.add(params.get(i + 1));
            }
            return resultNulls.stream().allMatch(isNull -> isNull);
        }
        // When the name matches an ANY handler, one null argument is enough: a + b with a null is
        // null.
        Optional<JooqFunctionHandler> any = ANY.stream().filter(item -> ComparatorUtils.equals(functionKey, item.getFunctionKey())).findAny();
        if (any.isPresent()) {
            return params.stream().anyMatch(isNull -> isNull);
        }
        // When it matches an ALL handler, every argument must be null; for AND(x, y) with nullness
        // [true, false] the result is false.
        Optional<JooqFunctionHandler> all = ALL.stream().filter(item -> ComparatorUtils.equals(functionKey, item.getFunctionKey())).findAny();
        if (all.isPresent()) {
            return params.stream().allMatch(isNull -> isNull);
        }
        // A function in neither list is reported as not null.
        return false;
    }
}

/*
 * Rewrites query criteria whose projections hold formulas calling aggregate functions such as
 * SUM_AGG, so that the next procedure receives real aggregate projections. process decides whether
 * to rewrite. handleAgg calls nextCriteria, which drops groups keyed on such formulas, moves their
 * projections to the end of the list, converts every qualifying projection and field-condition
 * projection, and records index maps in two instance fields. Because those fields are shared
 * across calls, handleAgg clears and reads them inside a lock on this object before running the
 * next procedure on the rewritten criteria.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.model.DataModel;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.criteriahandler.ConditionProjectionReplaceVisitor;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class AggFormulaGroupProcedure extends DataModelProcedure {
    /**
     * Maps a position in the reordered projection list to its position in the caller's list.
     * recordIndex fills it and adjustCustomGroupInfo reads it, so it must be set before the custom
     * group info is adjusted.
     */
    private int[] indexNewMapOld;
    /**
     * Maps a position in the caller's list to its position in the reordered list. It stays null
     * when no reordering happened, which handleAgg treats as the identity order.
     */
    private int[] indexOldMapNew;

    public AggFormulaGroupProcedure(Tag tag) {
        super(null, tag);
    }

    @Override
    public DataModel process(BaseCriteria criteria) {
        // When the tag the next procedure reports for this criteria already includes this
        // procedure's tag, the criteria is forwarded unchanged.
        final Tag tag = next.handleTag(criteria);
        if (tag.contains(this.tag)) {
            return castResult(next.process(criteria));
        }
        // Only criteria with at least one aggregate formula projection take the rewriting path;
        // all others pass straight through.
        if (hasAggFormula(criteria)) {
            return handleAgg(criteria);
        }
        return castResult(next.process(criteria));
    }

    private DataModel handleAgg(BaseCriteria criteria) {
        BaseCriteria nextCriteria;
        int[] oldMapNew;
        synchronized (this) {
            // Clearing first keeps a map left by an earlier call from being used when this call
            // does not reorder.
            indexOldMapNew = null;
            nextCriteria = nextCriteria(criteria);
            // Without reordering the map is 0..n-1; for example, three projections give [0, 1, 2].
            oldMapNew = indexOldMapNew != null ? indexOldMapNew : IntStream.range(0, criteria.getProjections().size()).toArray();
        }
        DataModel dataModel = next.process(nextCriteria);
        // The next procedure's result is wrapped together with the map from each original
        // projection position to its position in the rewritten criteria.
        return new FilterDataModel(dataModel, oldMapNew);
    }

    @Override
    public BaseCriteria nextCriteria(BaseCriteria criteria) {
        List<Group> oldGroups = criteria.getGroups();
        // Null groups stay null. Otherwise only groups whose projection is not an aggregate
        // formula are kept, so grouping on such a formula is removed from the next criteria.
        List<Group> groups = oldGroups == null ? null : oldGroups.stream().filter(group -> !isAggFormulaProjection(group.getProjection())).collect(Collectors.toList());
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder(criteria);
        // Reordering needs both groups and projections. adjustProjection runs before
        // adjustCustomGroupInfo on the next line because it fills indexNewMapOld, which that call
        // reads.
        if (shouldAdjust(criteria.getProjections(), oldGroups)) {
            List<Projection> adjustProjection = handlerAggProjections(adjustProjection(criteria.getProjections(), oldGroups, groups));
            CustomGroupInfo customGroupInfo = adjustCustomGroupInfo(criteria.getCustomGroupInfo());
            builder.setProjections(adjustProjection)
                    .setCustomGroupInfo(customGroupInfo);
        } else if (CollectionUtils.isNotEmpty(criteria.getProjections())) {
            builder.setProjections(handlerAggProjections(criteria.getProjections()));
        }
        List<Condition> adjustCondition = handlerAggCondition(criteria.getConditions());
        return builder.setGroups(groups).setConditions(adjustCondition).build();
    }

    private List<Condition> handlerAggCondition(List<Condition> conditions) {
        if (CollectionUtils.isEmpty(conditions)) {
            return conditions;
        }
        // Walks each condition tree. Combined conditions are rebuilt with the same operator from
        // their recursively converted children, and field conditions get their own projection
        // passed through handlerAggProjection via a ConditionProjectionReplaceVisitor; null or
        // empty input is returned as it came.
        return conditions.stream().map(condition ->
                condition.accept(new ConditionVisitor<Condition>() {
                    @Override
                    public Condition visit(CombinedCondition condition) {
                        List<Condition> conditionList = condition.getConditions();
                        List<Condition> collect = conditionList.stream().map(condition1 ->
                                condition1.accept(this)
                        ).collect(Collectors.toList());
                        return new CombinedCondition(collect, condition.getOperator());
                    }

                    @Override
                    public Condition visit(SingleCondition condition) {
                        return (Condition) condition.accept(new SingleConditionVisitor() {
                            @Override
                            public Condition visit(FieldCondition condition) {
                                Projection projection = condition.getProjection();
                                return condition.accept(new ConditionProjectionReplaceVisitor(projection1 ->
                                        handlerAggProjection(projection)));
                            }
                        });
                    }
                })).collect(Collectors.toList());
    }

    private List<Projection> handlerAggProjections(List<Projection> projections) {
        return projections.stream().map(this::handlerAggProjection).collect(Collectors.toList());
    }

    /**
     * Aggregate formula projections are parsed into aggregate projections by
     * DefaultAggFormulaProjectionParser; every other projection is returned unchanged.
     */
    private Projection handlerAggProjection(Projection projection) {
        if (isAggFormulaProjection(projection)) {
            return new DefaultAggFormulaProjectionParser((DisaggregateFormulaProjection) projection).parse();
        }
        return projection;
    }

    private CustomGroupInfo adjustCustomGroupInfo(CustomGroupInfo customGroupInfo) {
        if (customGroupInfo != null)
            return new OffsetCustomGroupInfo(customGroupInfo, indexNewMapOld);
        else
            return null;
    }

    /**
     * Moves each projection that a removed group referred to to the end of the list, keeping their
     * relative order, then records both index maps. For example, projections [A, B, C, D] with a
     * group on aggregate formula B give [A, C, D, B].
     */
    private List<Projection> adjustProjection(List<Projection> projections, List<Group> oldGroups, List<Group> groups) {
        // This is reached only after shouldAdjust saw a non-empty group list.
        assert oldGroups != null;
        List<Group> filteredGroup = new ArrayList<>(oldGroups);
        // What remains are the groups dropped by the filter in nextCriteria, that is, those keyed
        // on aggregate formulas.
        filteredGroup.removeAll(groups);
        List<Projection> aggFormulaProjection = filteredGroup.stream().map(group -> group.getProjection()).collect(Collectors.toList());
        List<Projection> adjustProjections = new ArrayList<>(projections);
        List<Projection> temp = new ArrayList<>();
        projections.forEach(projection -> {
            if (aggFormulaProjection.contains(projection)) {
                adjustProjections.remove(projection);
                temp.add(projection);
            }
        });
        adjustProjections.addAll(temp);
        recordIndex(adjustProjections, projections);
        return adjustProjections;

    }

    private boolean shouldAdjust(List<Projection> projections, List<Group> oldGroups) {
        return CollectionUtils.isNotEmpty(oldGroups) && CollectionUtils.isNotEmpty(projections);
    }

    /**
     * For [A, B, C, D] reordered to [A, C, D, B], new-to-old is [0, 2, 3, 1] and old-to-new is [0,
     * 3, 1, 2]. Both arrays use List.indexOf, so equal projections map to the first matching
     * position.
     */
    private void recordIndex(List<Projection> adjustProjections, List<Projection> projections) {
        // 新下标 -> 老下标
        indexNewMapOld = new int[projections.size()];
        IntStream.range(0, projections.size()).forEach(i -> {
            indexNewMapOld[i] = projections.indexOf(adjustProjections.get(i));
        });
        // 老下标 -> 新下标
        indexOldMapNew = new int[projections.size()];
        IntStream.range(0, projections.size()).forEach(i -> {
            indexOldMapNew[i] = adjustProjections.indexOf(projections.get(i));
        });
    }

    /**
     * True when at least one projection is an aggregate formula, either directly or wrapped in a
     * basic function.
     */
    private boolean hasAggFormula(BaseCriteria criteria) {
        List<Projection> collect = criteria.getProjections().stream().filter(projection -> isAggFormulaProjection(projection)).collect(Collectors.toList());
        return CollectionUtils.isNotEmpty(collect);
    }

    /**
     * A formula projection qualifies when its own formula calls an aggregate function; other
     * projection types are judged by isFunctionAggFormulaProjection.
     */
    private boolean isAggFormulaProjection(Projection projection) {
        if (projection instanceof DisaggregateFormulaProjection) {
            String formula = ((DisaggregateFormulaProjection) projection).getFormula();
            return isAggFormula(formula, ((DisaggregateFormulaProjection) projection).getParas());
        }
        return isFunctionAggFormulaProjection(projection);
    }

    /**
     * Only a basic function projection whose inner projection is a formula projection can qualify,
     * and it is judged by that inner formula.
     */
    private boolean isFunctionAggFormulaProjection(Projection projection) {
        if (projection instanceof DisaggregateBasicFunctionProjection) {
            DisaggregateProjection disaggregateProjection = ((DisaggregateBasicFunctionProjection) projection).getProjection();
            if (disaggregateProjection instanceof DisaggregateFormulaProjection) {
                String formula = ((DisaggregateFormulaProjection) disaggregateProjection).getFormula();
                return isAggFormula(formula, ((DisaggregateFormulaProjection) disaggregateProjection).getParas());
            }
        }
        return false;
    }

    /**
     * Parses the formula with the parameter names as known variables and searches the tree
     * depth-first. It returns true as soon as a function node at any depth has an aggregate
     * function name, so a SUM_AGG call nested inside another function still counts. Constants and
     * variables give false, so the projections behind parameters are not inspected.
     */
    private boolean isAggFormula(String formula, Map<String, DisaggregateProjection> paras) {
        ExpressionParser parser = Expressions.parser(formula, paras.keySet());
        FormulaNode formulaNode = parser.parse();
        return formulaNode.accept(new FormulaParserVisitor<Boolean>() {
            @Override
            public Boolean visit(FunctionNode functionNode) {
                if (AggFunctionManager.isAggFunction(functionNode.getName())) {
                    return true;
                }
                for (int i = 0; i < functionNode.getChildrenSize(); i++) {
                    if (functionNode.getChildrenNode(i).accept(this)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Boolean visit(ConstantNode constantNode) {
                return false;
            }

            @Override
            public Boolean visit(VariableNode variableNode) {
                return false;
            }
        });
    }
}

/*
 * Flattens a list of conditions and merges the IN conditions that test the same projection into
 * one IN condition per projection. merge(List) sends each non-null condition through a visitor. IN
 * conditions are grouped by projection in mergeInConditionModels, other field conditions go to
 * newConditions, and a nested combined condition is first merged on its own through
 * MergeConditionHandler. After the walk, one IN per group is appended, with values chosen by the
 * subclass's mergeValues. merge(CombinedCondition) joins the result with createCondition unless
 * one condition remains. Both lists are instance fields that are never cleared, and
 * MergeConditionHandler creates a fresh strategy for each call.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMergeConditionStrategy implements MergeConditionStrategy {
    /**
     * One group per distinct projection, in first-seen order, with projections compared by
     * CompareUtils.isEqual.
     */
    private List<MergeInConditionModel> mergeInConditionModels = new ArrayList<>();
    /**
     * Holds the kept conditions in visit order; the list merge(List) returns is this field itself,
     * not a copy.
     */
    private List<Condition> newConditions = new ArrayList<>();

    @Override
    public Condition merge(CombinedCondition condition) {
        List<Condition> newConditions = merge(condition.getConditions());
        // A single surviving condition is returned bare instead of wrapped in a new combined
        // condition.
        if (newConditions.size() == 1) {
            return newConditions.get(0);
        }
        return createCondition(newConditions);

    }

    @Override
    public List<Condition> merge(List<Condition> conditions) {
        // A null list, an empty list or a lone non-combined condition is returned unchanged, e.g.
        // [x IN (1,2)] alone is not rewritten.
        if (!needMerge(conditions)) {
            return conditions;
        }
        for (Condition condition : conditions) {
            if (condition == null) {
                continue;
            }
            // The visitor's return value is ignored; all effects land in the two fields.
            condition.accept(getSelectConditionVisitor());
        }
        // Merged INs go after every other condition, so order can change, e.g. AND of [x IN (1,2),
        // y=3, x IN (2,3)] becomes [y=3, x IN (2)].
        newConditions.addAll(processConditionModels());
        return newConditions;
    }

    private ConditionVisitor<Condition> getSelectConditionVisitor() {
        return new ConditionVisitor<Condition>() {
            @Override
            public Condition visit(CombinedCondition condition) {
                //先合并子condition中的In Condition
                Condition merge = MergeConditionHandler.getInstance().mergeIn(condition);
                merge.accept(new ConditionVisitor<Object>() {
                    @Override
                    public Boolean visit(CombinedCondition condition) {
                        // A result that is still combined is kept whole; its INs are not pooled
                        // with this level's groups.
                        newConditions.add(condition);
                        return null;
                    }

                    @Override
                    public Object visit(SingleCondition condition) {
                        return condition.accept(new SingleConditionVisitor<Object>() {
                            @Override
                            public Boolean visit(FieldCondition condition) {
                                // A single result re-enters the outer visitor, so a child (x IN
                                // (1,2) AND x IN (2,3)) reduced to x IN (2) joins this level's x
                                // group.
                                condition.accept(getSelectConditionVisitor());
                                return null;
                            }
                        });
                    }
                });
                return null;
            }

            @Override
            public Condition visit(SingleCondition condition) {
                return condition.accept(new SingleConditionVisitor<Condition>() {
                    @Override
                    public Condition visit(FieldCondition condition) {
                        // Only InCondition instances are grouped; every other field condition is
                        // kept as it is.
                        if (condition instanceof InCondition) {
                            selectCondition((InCondition) condition);
                        } else {
                            newConditions.add(condition);
                        }
                        return null;
                    }
                });
            }
        };
    }

    private boolean needMerge(List<Condition> conditions) {
        return conditions != null && isMultiCondition(conditions);
    }

    private boolean isMultiCondition(List<Condition> conditions) {
        // A lone CombinedCondition still counts, so that it gets unwrapped and its parts merged.
        return conditions.size() > 1 || (!conditions.isEmpty() && conditions.get(0) instanceof CombinedCondition);
    }

    /**
     * 执行condition合并逻辑
     *
     * @return 合并之后的condition
     */
    private List<InCondition> processConditionModels() {
        // Builds each group's result with BaseRestrictions.in over its projection and mergeValues
        // of its members.
        List<InCondition> mergeConditions = new ArrayList<>();
        for (MergeInConditionModel mergeInConditionModel : mergeInConditionModels) {
            Projection projection = mergeInConditionModel.getProjection();
            List<InCondition> conditions = mergeInConditionModel.getConditions();
            InCondition condition = BaseRestrictions.in(projection, mergeValues(conditions));
            mergeConditions.add(condition);
        }
        return mergeConditions;
    }

    /**
     * Receives one group's INs, at least one of them, and returns the values the merged IN should
     * hold.
     */
    protected abstract Object[] mergeValues(List<InCondition> conditions);

    /**
     * Joins the kept and merged conditions when more than one remains.
     */
    protected abstract Condition createCondition(List<Condition> conditions);

    private void selectCondition(InCondition condition) {
        MergeInConditionModel conditionModel = getConditionModel(condition);
        conditionModel.addCondition(condition);
    }

    /**
     * Linear search over existing groups; a new group is registered only when no projection
     * matches.
     */
    private MergeInConditionModel getConditionModel(FieldCondition condition) {
        for (MergeInConditionModel mergeInConditionModel : mergeInConditionModels) {
            if (CompareUtils.isEqual(mergeInConditionModel.getProjection(), condition.getProjection())) {
                return mergeInConditionModel;
            }
        }
        MergeInConditionModel mergeInConditionModel = new MergeInConditionModel();
        mergeInConditionModel.setProjection(condition.getProjection());
        mergeInConditionModels.add(mergeInConditionModel);
        return mergeInConditionModel;
    }

    /**
     * The conditions list is created lazily on the first add, and selectCondition adds right after
     * lookup, so every stored group holds at least one IN.
     */
    protected class MergeInConditionModel {
        private Projection projection;
        private List<InCondition> conditions;

        public Projection getProjection() {
            return projection;
        }

        public void setProjection(Projection projection) {
            this.projection = projection;
        }

        public void addCondition(InCondition condition) {
            if (NullUtils.isNull(conditions)) {
                conditions = new ArrayList<>();
            }
            conditions.add(condition);
        }

        public List<InCondition> getConditions() {
            return conditions;
        }
    }
}

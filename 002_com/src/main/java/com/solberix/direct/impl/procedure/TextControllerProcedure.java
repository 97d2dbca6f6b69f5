/*
 * Runs a data-model procedure step that fetches rows from the next procedure in the chain and then
 * post-processes them with its operation. process first asks the next procedure for its tag. When
 * that tag already contains this step's tag, the next result is returned as is. Otherwise the next
 * procedure is queried with the criteria from nextCriteria, and the operation is applied to that
 * result using the original criteria. nextCriteria drops NotIn conditions on the sole projected
 * field, both at top level and directly inside top-level AND groups.
 */
package com.solberix.direct.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class TextControllerProcedure extends DataModelProcedure {
    public TextControllerProcedure(Operation<BaseCriteria, DataModel, DataModel> operation, Tag tag) {
        super(operation, tag);
    }

    @Override
    public DataModel process(BaseCriteria criteria) {
        Tag tag = next.handleTag(criteria);
        // A contained tag makes this step a pass-through: the next result is only cast, and the
        // operation never runs.
        if (tag.contains(this.tag)) {
            return castResult(next.process(criteria));
        }
        // The next procedure sees the narrowed criteria, while the operation below still gets the
        // full criteria passed into process.
        DataModel nextDataModel = next.process(nextCriteria(criteria));
        long start = System.currentTimeMillis();
        DataModel dataModel = operation.operate(criteria, nextDataModel);
        FineLoggerFactory.getLogger().debug("text controller procedure time: {}ms", System.currentTimeMillis() - start);
        return dataModel;
    }

    /**
     * 去掉单一投影上的NotIn条件后，交给下一个过程查询。
     */
    @Override
    public BaseCriteria nextCriteria(BaseCriteria criteria) {
        BaseCriteria noConditionCriteria = getNoRestrictionCriteria(criteria);
        return removeNotInCondition(noConditionCriteria);
    }

    private BaseCriteria getNoRestrictionCriteria(BaseCriteria criteria) {
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder(criteria);
        return builder.build();
    }

    private BaseCriteria removeNotInCondition(BaseCriteria criteria) {
        // Condition filtering applies only with exactly one projection; with zero or several
        // projections the rebuilt criteria is returned unchanged.
        if (criteria.getProjections().size() != 1) {
            return criteria;
        }
        Projection projection = criteria.getProjections().get(0);
        List<Condition> noNotInConditions = getNoNotInConditions(projection, criteria.getConditions(), 0);
        return new BaseCriteriaBuilder(criteria).setConditions(noNotInConditions).build();
    }

    /**
     * Builds a new list that keeps every condition except FieldConditions that are NotInCondition
     * on the given projection; AND groups are rebuilt from their filtered children and OR groups
     * are kept whole. With projection p, [NotIn(p), Eq(q), AND(NotIn(p), Gt(p))] yields [Eq(q),
     * AND(Gt(p))].
     */
    private List<Condition> getNoNotInConditions(Projection projection, List<Condition> conditions, int deep) {
        if (conditions == null) {
            return new ArrayList<>();
        }
        List<Condition> noNotInConditions = new ArrayList<>();
        // A depth outside 0..1 stops the walk and returns the list as given, so a NotIn inside an
        // AND nested in another AND survives.
        if (!(deep >= 0 && deep <= 1)) {
            return conditions;
        }
        for (Condition condition : conditions) {
            condition.accept(new ConditionVisitor<Object>() {
                @Override
                public Object visit(CombinedCondition condition) {
                    if (condition.isAnd()) {
                        noNotInConditions.add(BaseRestrictions.and(getNoNotInConditions(projection, condition.getConditions(), deep + 1)));
                    } else {
                        noNotInConditions.add(condition);
                    }
                    return null;
                }

                @Override
                public Object visit(SingleCondition condition) {
                    return condition.accept(new SingleConditionVisitor<Object>() {
                        @Override
                        public Object visit(FieldCondition condition) {
                            // A condition is dropped only when its projection equals the target
                            // and it is a NotInCondition; a NotIn on any other field stays.
                            if (!condition.getProjection().equals(projection) || !(condition instanceof NotInCondition)) {
                                noNotInConditions.add(condition);
                            }
                            return null;
                        }
                    });
                }
            });
        }
        return noNotInConditions;
    }
}

/*
 * Converts query conditions in two ways. handleCondition turns a criteria's conditions into
 * selector conditions against a Schema using ConditionConverter. transformConditionForMultiple
 * rewrites a condition tree written against a JoinEntity so that every projection in it names an
 * output field of the merged MultipleEntity. The private visitor holds that entity pair for the
 * whole walk. It rebuilds combined conditions from rewritten children, and it rebuilds each leaf
 * through BaseRestrictions with the same operands and only the projection changed.
 */
package com.solberix.direct.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.direct.helper.visist.ConditionConverter;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.selector.api.condition.Condition;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class ConditionHelper {

    /**
     * Returns null rather than an empty list when the criteria has no conditions, so callers must
     * check for null. Otherwise one converter is shared by all conditions and the result keeps
     * their order.
     */
    public static List<Condition> handleCondition(BaseCriteria criteria, Schema schema) {
        if (CollectionUtils.isEmpty(criteria.getConditions())) {
            return null;
        }
        ConditionConverter converter = new ConditionConverter(schema);
        return criteria.getConditions().stream().map(condition -> condition.accept(converter)).collect(Collectors.toList());
    }

    public static com.solberix.api.criterion.condition.Condition transformConditionForMultiple(MultipleEntity multipleEntity, JoinEntity joinEntity, com.solberix.api.criterion.condition.Condition condition) {
        // A new visitor is made for each top-level condition, and it carries the two entities down
        // through every nested level.
        return condition.accept(new ConditionForMultiple(multipleEntity, joinEntity));
    }

    /**
     * Implements all three visitor interfaces, so one object can take a condition from the
     * combined level down to a single leaf.
     */
    private static class ConditionForMultiple implements ConditionVisitor<com.solberix.api.criterion.condition.Condition>,
            SingleConditionVisitor<com.solberix.api.criterion.condition.Condition>,
            FieldConditionVisitor<com.solberix.api.criterion.condition.Condition> {
        /**
         * Set once in the constructor and read by getProjection for every leaf that gets
         * rewritten.
         */
        private MultipleEntity multipleEntity;
        private JoinEntity joinEntity;

        ConditionForMultiple(MultipleEntity multipleEntity, JoinEntity joinEntity) {
            this.multipleEntity = multipleEntity;
            this.joinEntity = joinEntity;
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(CombinedCondition condition) {
            // Each child is rewritten recursively in its original order, so a nested AND inside an
            // OR is rebuilt at every depth.
            List<com.solberix.api.criterion.condition.Condition> conditions = condition.getConditions().stream().map(subCondition ->
                    subCondition.accept(this))
                    .collect(Collectors.toList());
            // Keeps the AND or OR flag of the original node; only the children change.
            return condition.isAnd() ? CombinedCondition.and(conditions) : CombinedCondition.or(conditions);
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(SingleCondition condition) {
            // The cast makes the condition receive this object as a SingleConditionVisitor, which
            // sends the call on to the matching leaf visit method below.
            return condition.accept((SingleConditionVisitor<com.solberix.api.criterion.condition.Condition>) this);
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(NullCondition condition) {
            // Every leaf handler follows the same pattern: remap the projection, then rebuild the
            // same kind of restriction with the original operands.
            Projection projection = getProjection(condition.getProjection());
            return BaseRestrictions.isNull(projection);
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(NotNullCondition condition) {
            Projection projection = getProjection(condition.getProjection());
            return BaseRestrictions.isNotNull(projection);
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(InCondition condition) {
            Projection projection = getProjection(condition.getProjection());
            // The value list is handed over as it is; only the projection is remapped.
            return BaseRestrictions.in(projection, condition.getValues());
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(NotInCondition condition) {
            Projection projection = getProjection(condition.getProjection());
            return BaseRestrictions.notIn(projection, condition.getValues());
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(CompareCondition condition) {
            Projection projection = getProjection(condition.getProjection());
            // Comparator and compared value are kept as they are.
            return BaseRestrictions.compare(projection, condition.getComparator(), condition.getValue());
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(CompareAvgCondition condition) {
            Projection projection = getProjection(condition.getProjection());
            // Only the comparator is carried over; this restriction has no explicit value to copy.
            return BaseRestrictions.compareAvg(projection, condition.getComparator());
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(BetweenCondition condition) {
            Projection projection = getProjection(condition.getProjection());
            // Both bounds are copied unchanged; they are not reordered or checked here.
            return BaseRestrictions.between(projection, condition.getMinValue(), condition.getMaxValue());
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(NotBetweenCondition condition) {
            Projection projection = getProjection(condition.getProjection());
            return BaseRestrictions.notBetween(projection, condition.getMinValue(), condition.getMaxValue());
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(TrueCondition condition) {
            Projection projection = getProjection(condition.getProjection());
            return BaseRestrictions.isTrue(projection);
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(FalseCondition condition) {
            Projection projection = getProjection(condition.getProjection());
            return BaseRestrictions.isFalse(projection);
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(TopBottomNCondition condition) {
            Projection projection = getProjection(condition.getProjection());
            // N and the top-or-bottom flag are kept, so a top-3 filter stays top-3 on the remapped
            // field.
            return BaseRestrictions.topOrBottomN(projection, condition.getN(), condition.isTop());
        }

        @Override
        public com.solberix.api.criterion.condition.Condition visit(FieldCondition condition) {
            // Same double dispatch as for single conditions, this time through
            // FieldConditionVisitor.
            return condition.accept((FieldConditionVisitor<com.solberix.api.criterion.condition.Condition>) this);
        }

        /**
         * Always yields a plain FieldProjection, so a function or case-when projection inside a
         * condition turns into the output field that its name maps to.
         */
        private Projection getProjection(Projection projection) {
            return ProjectionHelper.transformProjectionForMultiple(multipleEntity, joinEntity, projection);
        }
    }
}

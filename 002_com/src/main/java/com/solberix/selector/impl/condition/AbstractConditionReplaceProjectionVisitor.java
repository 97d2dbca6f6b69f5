/*
 * Rewrites a condition tree so that each field condition points at a replacement dimension, while
 * the tree's AND/OR shape stays as it was. Combined conditions are rebuilt child by child through
 * this same visitor. Single conditions are sent back through their own accept. Each field
 * condition gets a dimension from the subclass hook and is rebuilt by a fresh NewConditionVisitor
 * bound to that dimension.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class AbstractConditionReplaceProjectionVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition> {

    /**
     * Subclass hook, called once per field condition with that condition's current dimension; its
     * result becomes the dimension of the rebuilt condition.
     */
    protected abstract Dimension getReplaceProjection(final Dimension projection);

    /**
     * 访问组合条件
     *
     * @param condition 合并条件
     * @return 返回一个结果
     */
    @Override
    public Condition visit(final CombinedCondition condition) {
        final List<Condition> conditions = condition.getConditions();
        final List<Condition> newConditions = new ArrayList<Condition>();
        // Children are rewritten in list order, so the new list has the same length and order as
        // the original.
        conditions.forEach(new Consumer<Condition>() {
            @Override
            public void accept(Condition condition) {
                newConditions.add(condition.accept(AbstractConditionReplaceProjectionVisitor.this));
            }
        });
        // Any operator for which isAnd is false is rebuilt as an OR.
        if (condition.isAnd()) {
            return BaseDimRestrictions.and(newConditions);
        }
        return BaseDimRestrictions.or(newConditions);
    }

    /**
     * 访问单体条件
     *
     * @param condition 单体条件
     * @return 返回一个结果
     */
    @Override
    public Condition visit(final SingleCondition condition) {
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    /**
     * 访问属性条件
     *
     * @param condition 属性条件
     * @return 返回一个结果
     */
    @Override
    public Condition visit(final FieldCondition condition) {
        // A new NewConditionVisitor is made for each leaf because it holds exactly one target
        // dimension.
        return condition.accept((FieldConditionVisitor<FieldCondition>) new NewConditionVisitor(getReplaceProjection(condition.getDimension())));
    }
}

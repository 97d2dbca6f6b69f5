/*
 * Decides whether a whole selector condition tree qualifies as a dimension filter. It returns true
 * only when every leaf's dimension passes DimensionHelper.isDimensionFilter against selectorNode.
 * Combined conditions require all children to pass, whether they are AND or OR. An empty
 * combination yields true, because allMatch on an empty stream is true. Top/bottom-N leaves take
 * part only when WindowFunctionHepler.topNConditionByExists(baseTable) holds; otherwise they make
 * the whole answer false.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.api.criterion.Table;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.selector.impl.condition.BetweenCondition;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.CompareAvgCondition;
import com.solberix.selector.impl.condition.CompareCondition;
import com.solberix.selector.impl.condition.FalseCondition;
import com.solberix.selector.impl.condition.InCondition;
import com.solberix.selector.impl.condition.NotBetweenCondition;
import com.solberix.selector.impl.condition.NotInCondition;
import com.solberix.selector.impl.condition.NotNullCondition;
import com.solberix.selector.impl.condition.NullCondition;
import com.solberix.selector.impl.condition.StringNotNullCondition;
import com.solberix.selector.impl.condition.StringNullCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.impl.condition.TrueCondition;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.window.WindowFunctionHepler;

import java.util.List;

public class SimpledDimensionFilterVisitor implements ConditionVisitor<Boolean>, SingleConditionVisitor<Boolean>, FieldConditionVisitor<Boolean> {
    /**
     * The node against which every leaf's dimension is tested.
     */
    private SelectorNode selectorNode;
    /**
     * Consulted only for top/bottom-N leaves, to decide whether they can be judged at all.
     */
    private Table baseTable;


    public SimpledDimensionFilterVisitor(SelectorNode selectorNode, Table baseTable) {
        this.selectorNode = selectorNode;
        this.baseTable = baseTable;
    }

    /**
     * allMatch stops at the first false child, and the AND/OR flag is ignored. For example,
     * AND[in(dimA), topN(dimB)] is false as soon as the topN check fails, without regard to dimA.
     * Nested combinations recurse with this same visitor.
     */
    @Override
    public Boolean visit(CombinedCondition combinedCondition) {
        List<Condition> conditions = combinedCondition.getConditions();
        return conditions.stream().allMatch(condition -> condition.accept(this));
    }

    /**
     * The cast selects the SingleConditionVisitor accept overload, so the concrete leaf's visit
     * method answers.
     */
    @Override
    public Boolean visit(SingleCondition condition) {
        return condition.accept((SingleConditionVisitor<Boolean>) this);
    }

    /**
     * Field conditions are routed the same way, through the FieldConditionVisitor overloads.
     */
    @Override
    public Boolean visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Boolean>) this);
    }

    /**
     * Each leaf below asks the same question about its own dimension only. The condition kind, its
     * values and its comparator never affect the answer.
     */
    @Override
    public Boolean visit(NullCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(NotNullCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(StringNullCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(StringNotNullCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(InCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(NotInCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(CompareCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(CompareAvgCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(BetweenCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(NotBetweenCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(TrueCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    @Override
    public Boolean visit(FalseCondition condition) {
        return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
    }

    /**
     * This check comes before the dimension test. When the base table does not support the exists
     * form, the result is false whatever the dimension is, and that false propagates to every
     * enclosing combination.
     */
    @Override
    public Boolean visit(TopBottomNCondition condition) {
        if (WindowFunctionHepler.topNConditionByExists(baseTable)) {
            return DimensionHelper.isDimensionFilter(condition.getDimension(), selectorNode);
        }
        return false;
    }
}

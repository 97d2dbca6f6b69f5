/*
 * Target computed by a formula over other targets. It holds the formula text, the ids of the
 * targets it depends on, an aggregate flag and a second-calculation flag, and adds them to the
 * shared cloning, equality and hashing.
 */
package com.solberix.base.api.widget.targets;

import com.solberix.base.impl.utils.CloneHelper;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * 公式指标
 */
public class FormulaTarget extends AbstractTarget {
    /**
     * 所依赖指标ID集合
     */
    private List<String> baseTargetIds;
    /**
     * 公式
     */
    private String formula;
    /**
     * 是否聚合
     */
    private boolean aggregate;
    /**
     * 是否需要二次计算
     */
    private boolean second;

    public FormulaTarget() {
        setTargetType(TargetType.FORMULA);
    }

    public List<String> getBaseTargetIds() {
        // Returns the result of CollectionUtils.copy on the stored list rather than the field
        // itself, while the setter below stores the caller's list directly.
        return CollectionUtils.copy(baseTargetIds);
    }

    public FormulaTarget setBaseTargetIds(List<String> baseTargetIds) {
        this.baseTargetIds = baseTargetIds;
        return this;
    }

    public String getFormula() {
        return formula;
    }

    public FormulaTarget setFormula(String formula) {
        this.formula = formula;
        return this;
    }

    public boolean isSecond() {
        return second;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained.
     */
    public void setSecond(boolean second) {
        this.second = second;
    }

    public boolean isAggregate() {
        return aggregate;
    }

    public FormulaTarget setAggregate(boolean aggregate) {
        this.aggregate = aggregate;
        return this;
    }

    @Override
    public FormulaTarget clone() {
        // Chains the setters that return FormulaTarget after the shared helper. The second flag is
        // then set on its own line because setSecond returns void. The dependency ids pass through
        // getBaseTargetIds and then CloneHelper.cloneObjects before being stored.
        FormulaTarget target = super.clone(new FormulaTarget())
                .setAggregate(isAggregate())
                .setBaseTargetIds(CloneHelper.cloneObjects(getBaseTargetIds()))
                .setFormula(getFormula());
        target.setSecond(isSecond());
        return target;
    }

    @Override
    public <T> T accept(TargetVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the raw baseTargetIds field, not the getter's result, together with the
        // inherited fields.
        return o instanceof FormulaTarget &&
                super.equals(o) &&
                AssistUtils.equals(this.aggregate, ((FormulaTarget) o).aggregate) &&
                AssistUtils.equals(this.baseTargetIds, ((FormulaTarget) o).baseTargetIds) &&
                AssistUtils.equals(this.formula, ((FormulaTarget) o).formula) &&
                AssistUtils.equals(this.second, ((FormulaTarget) o).second);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), baseTargetIds, second, formula, aggregate);
    }


    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

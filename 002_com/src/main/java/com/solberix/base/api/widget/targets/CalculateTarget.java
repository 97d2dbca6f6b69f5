/*
 * Describes a target computed from another target by a table function. It keeps the base target's
 * id, the function and a flag for a second calculation, on top of the shared fields.
 */
package com.solberix.base.api.widget.targets;

import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunction;
import com.fr.stable.AssistUtils;

/**
 * 计算指标
 */
public class CalculateTarget extends AbstractTarget {
    /**
     * 基础指标id
     */
    private String baseTargetId;
    /**
     * 计算方式
     */
    private WidgetTableCalFunction function;
    /**
     * 是否需要二次计算
     */
    private boolean second;

    /**
     * Marks the type code as CALCULATE (3); clone later overwrites it with the source's code.
     */
    public CalculateTarget() {
        setTargetType(TargetType.CALCULATE);
    }

    public String getBaseTargetId() {
        return baseTargetId;
    }

    public CalculateTarget setBaseTargetId(String baseTargetId) {
        this.baseTargetId = baseTargetId;
        return this;
    }

    public WidgetTableCalFunction getFunction() {
        return function;
    }

    public CalculateTarget setFunction(WidgetTableCalFunction function) {
        this.function = function;
        return this;
    }

    public boolean isSecond() {
        return second;
    }

    public CalculateTarget setSecond(boolean second) {
        this.second = second;
        return this;
    }

    /**
     * Lets the shared helper copy the inherited fields onto a fresh instance, then chains this
     * class's setters; the helper returns CalculateTarget, so the chain type-checks. The function
     * is assigned, not cloned, so both targets share one WidgetTableCalFunction object.
     */
    @Override
    public CalculateTarget clone() {
        return super.clone(new CalculateTarget())
                .setSecond(this.second)
                .setFunction(this.function)
                .setBaseTargetId(this.baseTargetId);
    }

    @Override
    public <T> T accept(TargetVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Adds the three own fields to the inherited comparison, matching hashCode below, which mixes
     * the same fields with super.hashCode.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CalculateTarget &&
                super.equals(o) &&
                AssistUtils.equals(this.second, ((CalculateTarget) o).second) &&
                AssistUtils.equals(this.baseTargetId, ((CalculateTarget) o).baseTargetId) &&
                AssistUtils.equals(this.function, ((CalculateTarget) o).function);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), baseTargetId, function, second);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

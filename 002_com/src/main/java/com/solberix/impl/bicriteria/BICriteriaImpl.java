/*
 * Holds the parameters of a BI query in final fields: the base criteria, all dimensions and the
 * ones split into X and Y expansion, targets, filters, orders, and an expander and page info for
 * each axis. Every value is stored as passed, without copying, so the contents of the lists can
 * still change through the caller's references. equals and hashCode both cover all eleven fields
 * through AssistUtils, and toString renders them as JSON-like text.
 */
package com.solberix.impl.bicriteria;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.criterion.BaseCriteria;
import com.fr.stable.AssistUtils;

import java.util.List;

public class BICriteriaImpl implements BICriteria {
    private final BaseCriteria baseCriteria;
    private final List<BIDimension> biDimensions;
    private final List<BIDimension> biXDimensions;
    private final List<BIDimension> biYDimensions;
    private final List<BITarget> biTargets;
    private final List<BICondition> biConditions;
    private final List<BIOrder> biOrders;
    /**
     * Holds the expansion settings for each axis, kept apart so the horizontal and vertical sides
     * are described separately.
     */
    private final Expander xExpander;
    private final Expander yExpander;
    /**
     * Holds the paging state for each axis, stored in the same way as the expanders.
     */
    private final PageInfo xPageInfo;
    private final PageInfo yPageInfo;

    /**
     * Takes the eleven parts in field order and assigns each one as given; no argument is checked
     * for null or for consistency with the others.
     */
    public BICriteriaImpl(BaseCriteria baseCriteria,
                          List<BIDimension> biDimensions,
                          List<BIDimension> biXDimensions,
                          List<BIDimension> biYDimensions,
                          List<BITarget> biTargets,
                          List<BICondition> biConditions,
                          List<BIOrder> biOrders,
                          Expander xExpander,
                          Expander yExpander,
                          PageInfo xPageInfo,
                          PageInfo yPageInfo) {
        /**
         * BaseCriteria参数
         */
        this.baseCriteria = baseCriteria;
        /**
         * 指标包含的所有维度
         */
        this.biDimensions = biDimensions;
        /**
         * 横向展开的维度
         */
        this.biXDimensions = biXDimensions;
        /**
         * 纵向展开的维度
         */
        this.biYDimensions = biYDimensions;
        /**
         * 指标包含的目标
         */
        this.biTargets = biTargets;
        /**
         * 指标过滤
         */
        this.biConditions = biConditions;
        /**
         * 指标排序
         */
        this.biOrders = biOrders;
        /**
         * X展开,Y展开等信息
         */
        this.xExpander = xExpander;
        this.yExpander = yExpander;
        // getXPageInfo and getYPageInfo later return these same references.
        this.xPageInfo = xPageInfo;
        this.yPageInfo = yPageInfo;
    }

    @Override
    public BaseCriteria getBaseCriteria() {
        return baseCriteria;
    }

    @Override
    public List<BIDimension> getBIDimensions() {
        // Returns the stored list itself, not a copy, so a caller that changes it also changes
        // what this criteria holds and what equals and hashCode see.
        return biDimensions;
    }

    @Override
    public List<BIDimension> getBIXDimensions() {
        return biXDimensions;
    }

    @Override
    public List<BIDimension> getBIYDimensions() {
        return biYDimensions;
    }

    @Override
    public List<BITarget> getBITargets() {
        return biTargets;
    }

    @Override
    public List<BICondition> getBIConditions() {
        return biConditions;
    }

    @Override
    public List<BIOrder> getBIOrders() {
        return biOrders;
    }

    @Override
    public Expander getXExpander() {
        return xExpander;
    }

    @Override
    public Expander getYExpander() {
        return yExpander;
    }

    @Override
    public PageInfo getXPageInfo() {
        return xPageInfo;
    }

    @Override
    public PageInfo getYPageInfo() {
        return yPageInfo;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof returns false for null or any object that is not a BICriteriaImpl before the
        // casts run. After that, the field comparisons run in declaration order and stop at the
        // first pair that differs.
        return o instanceof BICriteriaImpl &&
                AssistUtils.equals(baseCriteria, ((BICriteriaImpl) o).baseCriteria) &&
                AssistUtils.equals(biDimensions, ((BICriteriaImpl) o).biDimensions) &&
                AssistUtils.equals(biXDimensions, ((BICriteriaImpl) o).biXDimensions) &&
                AssistUtils.equals(biYDimensions, ((BICriteriaImpl) o).biYDimensions) &&
                AssistUtils.equals(biTargets, ((BICriteriaImpl) o).biTargets) &&
                AssistUtils.equals(biConditions, ((BICriteriaImpl) o).biConditions) &&
                AssistUtils.equals(biOrders, ((BICriteriaImpl) o).biOrders) &&
                AssistUtils.equals(xExpander, ((BICriteriaImpl) o).xExpander) &&
                AssistUtils.equals(yExpander, ((BICriteriaImpl) o).yExpander) &&
                AssistUtils.equals(xPageInfo, ((BICriteriaImpl) o).xPageInfo) &&
                AssistUtils.equals(yPageInfo, ((BICriteriaImpl) o).yPageInfo);
    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals, in the same order, so two criteria that are equal
        // also hash alike.
        return AssistUtils.hashCode(
                baseCriteria,
                biDimensions,
                biXDimensions,
                biYDimensions,
                biTargets,
                biConditions,
                biOrders,
                xExpander,
                yExpander,
                xPageInfo,
                yPageInfo);
    }

    @Override
    public String toString() {
        // Builds JSON-shaped text with quoted keys, while each value comes from that field's own
        // toString. A null field prints as null and a list prints as [a, b], so the result is
        // valid JSON only if every value's text already is.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"baseCriteria\":").append(baseCriteria);
        sb.append(",\"biDimensions\":").append(biDimensions);
        sb.append(",\"biXDimensions\":").append(biXDimensions);
        sb.append(",\"biYDimensions\":").append(biYDimensions);
        sb.append(",\"biTargets\":").append(biTargets);
        sb.append(",\"biConditions\":").append(biConditions);
        sb.append(",\"biOrders\":").append(biOrders);
        sb.append(",\"xExpander\":").append(xExpander);
        sb.append(",\"yExpander\":").append(yExpander);
        sb.append(",\"xPageInfo\":").append(xPageInfo);
        sb.append(",\"yPageInfo\":").append(yPageInfo);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Collects the parts of a widget query through chained setters that each return this. build then
 * passes every field, in a fixed order, to a new BICriteriaImpl. The list fields start empty,
 * while the base criteria, expanders and page infos start null. The second constructor starts from
 * an existing criteria instead. build may be called more than once; each call makes a new criteria
 * from the fields as they stand then.
 */
package com.solberix.api.bicriteria;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.impl.bicriteria.BICriteriaImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link BICriteria}; lists not set are empty.
 */
public class BICriteriaBuilder {

    private BaseCriteria baseCriteria;
    /**
     * The lists start empty, but every setter stores its argument as given, null included. build
     * passes them on without a check.
     */
    private List<BIDimension> biDimensions = new ArrayList<BIDimension>();
    private List<BIDimension> biXDimensions = new ArrayList<BIDimension>();
    private List<BIDimension> biYDimensions = new ArrayList<BIDimension>();
    private List<BITarget> biTargets = new ArrayList<BITarget>();
    private List<BICondition> biConditions = new ArrayList<BICondition>();
    private List<BIOrder> biOrders = new ArrayList<BIOrder>();
    private Expander xExpander;
    private Expander yExpander;
    private PageInfo xPageInfo;
    private PageInfo yPageInfo;

    public BICriteriaBuilder() {
    }

    /**
     * Starts from every part of the given criteria.
     */
    public BICriteriaBuilder(BICriteria criteria) {
        // The lists are kept exactly as the getters return them, with no copy made here. A null
        // criteria makes this first call throw NullPointerException.
        this.baseCriteria = criteria.getBaseCriteria();
        this.biDimensions = criteria.getBIDimensions();
        this.biXDimensions = criteria.getBIXDimensions();
        this.biYDimensions = criteria.getBIYDimensions();
        this.biTargets = criteria.getBITargets();
        this.biConditions = criteria.getBIConditions();
        this.biOrders = criteria.getBIOrders();
        this.xExpander = criteria.getXExpander();
        this.yExpander = criteria.getYExpander();
        this.xPageInfo = criteria.getXPageInfo();
        this.yPageInfo = criteria.getYPageInfo();
    }

    public BICriteriaBuilder setBaseCriteria(BaseCriteria baseCriteria) {
        this.baseCriteria = baseCriteria;
        return this;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changing that list before build
     * changes what build passes on. The other list setters behave the same way.
     */
    public BICriteriaBuilder setBIDimensions(List<BIDimension> biDimensions) {
        this.biDimensions = biDimensions;
        return this;
    }

    public BICriteriaBuilder setBIXDimensions(List<BIDimension> biXDimensions) {
        this.biXDimensions = biXDimensions;
        return this;
    }

    public BICriteriaBuilder setBIYDimensions(List<BIDimension> biYDimensions) {
        this.biYDimensions = biYDimensions;
        return this;
    }

    public BICriteriaBuilder setBITargets(List<BITarget> biTargets) {
        this.biTargets = biTargets;
        return this;
    }

    public BICriteriaBuilder addBITarget(BITarget biTarget) {
        // Copies into a fresh list before adding, so a list given to setBITargets or taken from a
        // source criteria is never changed; a null list counts as empty. Example: after
        // setBITargets with a list holding A, then addBITarget(B), the builder holds [A, B] while
        // the caller's list still holds only A.
        this.biTargets = new ArrayList<BITarget>(biTargets == null ? new ArrayList<BITarget>() : biTargets);
        this.biTargets.add(biTarget);
        return this;
    }

    public BICriteriaBuilder setBIConditions(List<BICondition> biConditions) {
        this.biConditions = biConditions;
        return this;
    }

    public BICriteriaBuilder setBIOrders(List<BIOrder> biOrders) {
        this.biOrders = biOrders;
        return this;
    }

    public BICriteriaBuilder setXExpander(Expander xExpander) {
        this.xExpander = xExpander;
        return this;
    }

    public BICriteriaBuilder setYExpander(Expander yExpander) {
        this.yExpander = yExpander;
        return this;
    }

    public BICriteriaBuilder setXPageInfo(PageInfo xPageInfo) {
        this.xPageInfo = xPageInfo;
        return this;
    }

    public BICriteriaBuilder setYPageInfo(PageInfo yPageInfo) {
        this.yPageInfo = yPageInfo;
        return this;
    }

    /**
     * The argument order must match the BICriteriaImpl constructor: base, all, X and Y dimensions,
     * targets, conditions, orders, X and Y expanders, X and Y page infos.
     */
    public BICriteria build() {
        return new BICriteriaImpl(baseCriteria, biDimensions, biXDimensions, biYDimensions, biTargets, biConditions,
                biOrders, xExpander, yExpander, xPageInfo, yPageInfo);
    }
}

/*
 * Read-only view of a widget query; BICriteriaBuilder.build creates one as a BICriteriaImpl. The
 * builder's copy constructor reads every getter here, so a new part added to this interface must
 * be copied there too.
 */
package com.solberix.api.bicriteria;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.criterion.BaseCriteria;

import java.util.List;

/**
 * A widget query: the base query plus its dimensions (all, across and down), targets, BI filters
 * and orders, and the expansion and page of each axis.
 */
public interface BICriteria {

    BaseCriteria getBaseCriteria();

    List<BIDimension> getBIDimensions();

    List<BIDimension> getBIXDimensions();

    List<BIDimension> getBIYDimensions();

    List<BITarget> getBITargets();

    List<BICondition> getBIConditions();

    List<BIOrder> getBIOrders();

    /**
     * Expanders and page infos are kept separately for the X and Y axes. When built by
     * BICriteriaBuilder without the matching setter, they are null.
     */
    Expander getXExpander();

    Expander getYExpander();

    PageInfo getXPageInfo();

    PageInfo getYPageInfo();
}

/*
 * Strategy for RELATION loads, which keeps the inherited link: table-element loads behind the
 * load's direct base tables.
 */
package com.solberix.update.core.load.strategy;

import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.priority.PriorityType;

import java.util.List;

public class JoinCacheTablePriorityLoadStrategy extends AbstractTablePriorityLoadLinkStrategy {

    public JoinCacheTablePriorityLoadStrategy(List<AbstractPriorityLoad> priorityLoads) {
        super(priorityLoads);
    }

    @Override
    public boolean match(AbstractPriorityLoad priorityLoad) {
        return priorityLoad.type() == PriorityType.RELATION;
    }
}

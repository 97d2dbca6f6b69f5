/*
 * Strategy for BASE loads, which report no predecessors at all.
 */
package com.solberix.update.core.load.strategy;

import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.priority.PriorityType;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BaseTablePriorityLoadLinkStrategy extends AbstractTablePriorityLoadLinkStrategy {

    public BaseTablePriorityLoadLinkStrategy(List<AbstractPriorityLoad> priorityLoads) {
        super(priorityLoads);
    }

    @Override
    public Set<AbstractPriorityLoad> link(AbstractPriorityLoad priorityLoad) {
        // This overrides the inherited table lookup with an empty set, so base loads never wait on
        // another load, whatever their direct base tables are.
        return Collections.emptySet();
    }

    @Override
    public boolean match(AbstractPriorityLoad priorityLoad) {
        return priorityLoad.type() == PriorityType.BASE;
    }
}

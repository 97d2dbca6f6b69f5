/*
 * Strategy for COMPLEX loads: takes the inherited base-table dependencies but drops every
 * FastTablePriorityLoad from them.
 */
package com.solberix.update.core.load.strategy;

import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.priority.FastTablePriorityLoad;
import com.solberix.update.core.load.priority.PriorityType;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ComplexTablePriorityLoadLinkStrategy extends AbstractTablePriorityLoadLinkStrategy {

    public ComplexTablePriorityLoadLinkStrategy(List<AbstractPriorityLoad> priorityLoads) {
        super(priorityLoads);
    }

    @Override
    public Set<AbstractPriorityLoad> link(AbstractPriorityLoad priorityLoad) {
        // The filter runs after the inherited lookup, so a fast load whose element is a table
        // element, and which matched the table id, is still removed here.
        return super.link(priorityLoad).stream().filter(load -> !(load instanceof FastTablePriorityLoad)).collect(Collectors.toSet());
    }

    @Override
    public boolean match(AbstractPriorityLoad priorityLoad) {
        return priorityLoad.type() == PriorityType.COMPLEX;
    }
}

/*
 * A routing Strategy over priority loads. Its link method returns the loads that a matched load is
 * scheduled after.
 */
package com.solberix.update.core.load.strategy;

import com.solberix.procedure.routing.Strategy;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;

import java.util.Set;

public interface TablePriorityLoadLinkStrategy extends Strategy<AbstractPriorityLoad> {

    /**
     * Callers should only call this after match has returned true for the same load.
     */
    Set<AbstractPriorityLoad> link(AbstractPriorityLoad priorityLoad);
}

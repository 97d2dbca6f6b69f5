/*
 * Strategy for FAST loads. It merges three sources of predecessors: loads behind its direct base
 * tables; relation loads for the N-to-one relations of those base tables that the common service
 * reports as analysis tables; and any one RENAME load in the shared list. The rename strategy
 * never lists fast loads as its own predecessors, so adding a rename here makes the rename run
 * before the fast load without creating a cycle.
 */
package com.solberix.update.core.load.strategy;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.load.element.PriorityElement;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.priority.PriorityType;
import com.solberix.utils.CompareUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class FastTablePriorityLoadLinkStrategy extends AbstractTablePriorityLoadLinkStrategy {
    public FastTablePriorityLoadLinkStrategy(List<AbstractPriorityLoad> priorityLoads) {
        super(priorityLoads);
    }

    @Override
    public Set<AbstractPriorityLoad> link(AbstractPriorityLoad priorityLoad) {
        // The result is copied into a HashSet because Collectors.toSet does not promise that the
        // returned set can be modified, and two more sources are added below.
        Set<AbstractPriorityLoad> prior = new HashSet<>(addTableDepend(priorityLoad));
        prior.addAll(addRelationDepend(priorityLoad));
        // At most one RENAME load is added, and findAny chooses which one if the list holds
        // several.
        priorityLoads.stream().filter(load -> CompareUtils.isEqual(load.type(), PriorityType.RENAME)).findAny().ifPresent(prior::add);
        return prior;
    }


    /**
     * Only direct base tables that isAnalysisDataAnalysisTable accepts take part. Relation tasks
     * on the load's own table are skipped, and only relation-element loads can be returned.
     */
    private Set<AbstractPriorityLoad> addRelationDepend(AbstractPriorityLoad priorityLoad) {
        UpdateBundle bundle = UpdateCoreService.bundle();
        PriorityElement priorityElement = priorityLoad.getPriorityElement();
        Set<String> directFastTableIds = priorityElement.getDirectBaseTable().stream()
                .filter(tableId -> bundle.common().isAnalysisDataAnalysisTable(tableId))
                .collect(Collectors.toSet());
        return bundle.bo().relation().allRelationOfNtoOne(directFastTableIds).stream()
                .filter(taskBO -> !CompareUtils.isEqual(taskBO.tableId(), priorityElement.getTaskInfo().tableId()))
                .map(transferPriorityLoad(false, true))
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
    }


    @Override
    public boolean match(AbstractPriorityLoad priorityLoad) {
        return priorityLoad.type() == PriorityType.FAST;
    }
}

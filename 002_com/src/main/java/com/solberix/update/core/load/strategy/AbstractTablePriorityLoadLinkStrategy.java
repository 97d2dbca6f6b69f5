/*
 * Base for the link strategies that find which scheduled priority loads a given load depends on.
 * Every subclass shares one list of all loads, and each candidate is matched by table id and by
 * element kind. The default link collects the loads behind the load's direct base tables, keeping
 * only those whose element is a table element. Subclasses either reuse that result, filter it, or
 * replace it.
 */
package com.solberix.update.core.load.strategy;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.load.element.PriorityElementVisitor;
import com.solberix.update.core.load.element.RelationPriorityElement;
import com.solberix.update.core.load.element.TablePriorityElement;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.priority.PriorityType;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class AbstractTablePriorityLoadLinkStrategy implements TablePriorityLoadLinkStrategy {

    /**
     * The same list instance is shared by every strategy that the linker registers, so later
     * changes to it are seen by all of them.
     */
    protected List<AbstractPriorityLoad> priorityLoads;

    public AbstractTablePriorityLoadLinkStrategy(List<AbstractPriorityLoad> priorityLoads) {
        this.priorityLoads = priorityLoads;
    }

    @Override
    public Set<AbstractPriorityLoad> link(AbstractPriorityLoad priorityLoad) {
        return addTableDepend(priorityLoad);
    }

    /**
     * RENAME loads are never returned here. If several loads pass all three filters, findAny picks
     * any one of them, and when none pass the method returns null, which callers filter out.
     */
    protected AbstractPriorityLoad getTargetTaskInfo(TaskBO taskBO, PriorityElementVisitor<Boolean> visitor) {
        Optional<AbstractPriorityLoad> load = priorityLoads.stream()
                .filter(priorityLoad -> !CompareUtils.isEqual(priorityLoad.type(), PriorityType.RENAME))
                .filter(priorityLoad -> priorityLoad.getPriorityElement().accept(visitor))
                .filter(priorityLoad -> CompareUtils.isEqual(priorityLoad.getPriorityElement().getTaskInfo().tableId(), taskBO.tableId()))
                .findAny();
        return load.orElse(null);
    }


    /**
     * Looks up the tasks behind each direct base table, maps each task to the load whose table
     * element has the same table id, and drops tasks that have no such load.
     */
    protected Set<AbstractPriorityLoad> addTableDepend(AbstractPriorityLoad priorityLoad) {
        return UpdateCoreService.bundle().bo().tasks(priorityLoad.getPriorityElement().getDirectBaseTable()).stream()
                .map(transferPriorityLoad(true, false))
                .filter(priority -> !NullUtils.isNull(priority))
                .collect(Collectors.toSet());
    }

    /**
     * The visitor answers tableReturn for table elements and relationReturn for relation elements.
     * With (true, false), only loads built on table elements can match; with (false, true), only
     * relation-element loads can.
     */
    protected Function<TaskBO, AbstractPriorityLoad> transferPriorityLoad(boolean tableReturn, boolean relationReturn) {
        return taskBO -> getTargetTaskInfo(taskBO, new PriorityElementVisitor<Boolean>() {
            @Override
            public Boolean visit(TablePriorityElement handler) {
                return tableReturn;
            }

            @Override
            public Boolean visit(RelationPriorityElement handler) {
                return relationReturn;
            }
        });
    }
}

/*
 * Strategy for RENAME loads. It ignores which load it is given and returns a slice of the whole
 * shared list. The visitor keeps every base and complex load and every join-cache load that
 * isFastForTableN rejects, and it leaves out fast loads and other rename loads. Because the fast
 * strategy adds a rename load as a predecessor, the rename sits between these loads and the fast
 * ones.
 */
package com.solberix.update.core.load.strategy;

import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.priority.BaseTablePriorityLoad;
import com.solberix.update.core.load.priority.ComplexTablePriorityLoad;
import com.solberix.update.core.load.priority.FastTablePriorityLoad;
import com.solberix.update.core.load.priority.JoinCachePriorityLoad;
import com.solberix.update.core.load.priority.PriorityLoadVisit;
import com.solberix.update.core.load.priority.PriorityType;
import com.solberix.update.core.load.priority.RenamePriorityLoad;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class RenameProcessLinkStrategy extends AbstractTablePriorityLoadLinkStrategy {

    public RenameProcessLinkStrategy(List<AbstractPriorityLoad> priorityLoads) {
        super(priorityLoads);
    }


    @Override
    public Set<AbstractPriorityLoad> link(AbstractPriorityLoad priorityLoad) {

        // The priorityLoad argument is not used, so every rename load gets the same predecessor
        // set.
        return priorityLoads.stream()
                .filter(load -> load.accept(new PriorityLoadVisit<Boolean>() {
                    @Override
                    public Boolean visit(BaseTablePriorityLoad load) {
                        return true;
                    }

                    @Override
                    public Boolean visit(FastTablePriorityLoad load) {
                        return false;
                    }

                    @Override
                    public Boolean visit(ComplexTablePriorityLoad load) {
                        return true;
                    }

                    @Override
                    public Boolean visit(JoinCachePriorityLoad load) {
                        // Join-cache loads that are fast for table N are left out, in the same way
                        // that fast loads are.
                        return !load.isFastForTableN();
                    }

                    @Override
                    public Boolean visit(RenamePriorityLoad load) {
                        return false;
                    }
                }))
                .collect(Collectors.toSet());
    }

    @Override
    public boolean match(AbstractPriorityLoad priorityLoad) {
        return priorityLoad.type() == PriorityType.RENAME;
    }
}

/*
 * Schedule provider that answers which loads come before a given load, and which executor runs it.
 * It registers five link strategies over one shared load list; each one matches a different
 * PriorityType (BASE, COMPLEX, RELATION, FAST, RENAME). findPrior passes each load to the one
 * strategy whose type matches, and service sends base loads to a dedicated pool and every other
 * kind to the common pool. The class keeps no state beyond the strategy list filled in the
 * constructor.
 */
package com.solberix.update.core.load.strategy;

import com.solberix.exception.EngineException;
import com.solberix.schedule.ScheduleProvider;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.priority.BaseTablePriorityLoad;
import com.solberix.update.core.load.priority.ComplexTablePriorityLoad;
import com.solberix.update.core.load.priority.FastTablePriorityLoad;
import com.solberix.update.core.load.priority.JoinCachePriorityLoad;
import com.solberix.update.core.load.priority.PriorityLoadVisit;
import com.solberix.update.core.load.priority.RenamePriorityLoad;
import com.solberix.update.core.load.priority.ScheduleJobExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class TablePriorityLoadLinker implements ScheduleProvider<Void, AbstractPriorityLoad> {

    /**
     * Filled once by the constructor and never changed afterwards.
     */
    private List<TablePriorityLoadLinkStrategy> linkStrategies = new ArrayList<>();

    public TablePriorityLoadLinker(List<AbstractPriorityLoad> priorityLoads) {
        register(priorityLoads);
    }

    @Override
    public Set<AbstractPriorityLoad> findPrior(AbstractPriorityLoad priorityLoad) {
        // Each strategy matches a distinct PriorityType, so at most one can match a load, and
        // findAny's choice does not affect the result.
        Optional<TablePriorityLoadLinkStrategy> any = linkStrategies.stream().filter(strategy -> strategy.match(priorityLoad)).findAny();
        if (any.isPresent()) {
            return any.get().link(priorityLoad);
        } else {
            // Reached when the load's type is not one of the five that the registered strategies
            // handle.
            throw new EngineException("can not find strategy");
        }
    }

    /**
     * All five strategies receive the same list reference, so each computes links against the
     * complete set of loads.
     */
    private void register(List<AbstractPriorityLoad> priorityLoads) {
        linkStrategies.add(new BaseTablePriorityLoadLinkStrategy(priorityLoads));
        linkStrategies.add(new ComplexTablePriorityLoadLinkStrategy(priorityLoads));
        linkStrategies.add(new JoinCacheTablePriorityLoadStrategy(priorityLoads));
        linkStrategies.add(new FastTablePriorityLoadLinkStrategy(priorityLoads));
        linkStrategies.add(new RenameProcessLinkStrategy(priorityLoads));
    }

    @Override
    public ExecutorService service(AbstractPriorityLoad load) {
        // Only base loads use getBaseTableService. This keeps base-table jobs in their own pool,
        // apart from fast, complex, join-cache and rename jobs, which all share getService.
        return load.accept(new PriorityLoadVisit<ExecutorService>() {
            @Override
            public ExecutorService visit(BaseTablePriorityLoad load) {
                return ScheduleJobExecutor.INSTANCE.getBaseTableService();
            }

            @Override
            public ExecutorService visit(FastTablePriorityLoad load) {
                return ScheduleJobExecutor.INSTANCE.getService();
            }

            @Override
            public ExecutorService visit(ComplexTablePriorityLoad load) {
                return ScheduleJobExecutor.INSTANCE.getService();
            }

            @Override
            public ExecutorService visit(JoinCachePriorityLoad load) {
                return ScheduleJobExecutor.INSTANCE.getService();
            }

            @Override
            public ExecutorService visit(RenamePriorityLoad load) {
                return ScheduleJobExecutor.INSTANCE.getService();
            }
        });
    }


    /**
     * Formats the given loads into printable schedule lines through UpdatePrintUtils; no state on
     * this object is used.
     */
    public List<String> getScheduleMsg(Collection<AbstractPriorityLoad> list) {
        return UpdatePrintUtils.createForPriorityLoad(list);
    }
}

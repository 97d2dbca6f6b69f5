/*
 * Template for a boost query. apply holds the entity's read lock while it obtains an Executable of
 * data sections, then either returns the subclass's empty result or maps every section in parallel
 * and reduces the partial results. Subclasses supply emptyResult, map and reduce, and map receives
 * the section count as mapSize.
 */
package com.solberix.booster.flow;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.base.concurrent.Fusion;
import com.solberix.spider.algorithm.SpiderExecService;
import com.solberix.spider.connect.Executable;
import com.solberix.spider.connect.SpiderConnector;
import com.solberix.spider.connect.SpiderConnectorFactory;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.procedure.ReadLock;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public abstract class BaseBoostFunction<R> implements Function<BICriteria, R> {

    @Override
    public R apply(BICriteria biCriteria) {
        BaseCriteria baseCriteria = biCriteria.getBaseCriteria();
        SpiderConnector connector = SpiderConnectorFactory.INSTANCE.get();
        ReadLock lock = connector.getReadLock(baseCriteria.getEntity());
        long time = System.currentTimeMillis();
        try {
            // The lock covers the whole map and reduce. It is released in finally whether the
            // query returns or throws.
            lock.waitLockOrThrow();
            Executable executable = connector.getExecutable(baseCriteria);
            if (executable.isEmpty()) {
                return emptyResult(biCriteria);
            }
            R r = mapReduce(biCriteria, executable);
            FineLoggerFactory.getLogger().info("[Spider-Paging] map&reduce for {} finish, cost {}ms", baseCriteria.getEntity().getTableName(), System.currentTimeMillis() - time);
            return r;
        } finally {
            lock.unlock();
        }
    }

    protected abstract R emptyResult(BICriteria biCriteria);


    protected R mapReduce(BICriteria biCriteria, Executable executable) {
        Fusion<R> fusion = new Fusion<>();
        // Runs one async task per section on the SpiderExecService executor. With 3 sections, map
        // is called 3 times with mapSize 3, and reduce receives the list the Fusion collects.
        executable.forEach(sectionSupplier ->
                fusion.add(CompletableFuture.supplyAsync(() -> {
                            return map(biCriteria, sectionSupplier, executable.size());
                        }
                        , SpiderExecService.INSTANCE.getService())));

        return reduce(biCriteria, fusion.collect());
    }

    /**
     * Booster Map算法
     */
    protected abstract R map(BICriteria biCriteria, ColumnRandomReadable readable, int mapSize);


    /**
     * Booster Reduce算法
     */
    protected abstract R reduce(BICriteria biCriteria, List<R> results);

}

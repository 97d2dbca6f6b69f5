/*
 * Executes a query locally by splitting it into map tasks, one per column source the connector
 * provides. The tasks run in parallel on the shared compute pool, and their partial results are
 * reduced to one model. The entity's read lock is held for the whole run and released in finally.
 * map and reduce are overridable hooks.
 */
package com.solberix.spider.algorithm;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.base.concurrent.Fusion;
import com.solberix.spider.connect.Executable;
import com.solberix.spider.connect.SpiderConnector;
import com.solberix.spider.connect.SpiderConnectorFactory;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.model.EmptySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;
import com.solberix.spider.procedure.ReadLock;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SpiderExecFunction extends AbstractExecFunction {
    
    @Override
    public DataModel applyActually(BaseCriteria baseCriteria) {
        SpiderConnector spiderConnector = SpiderConnectorFactory.INSTANCE.get();
        ReadLock lock = spiderConnector.getReadLock(baseCriteria.getEntity());
        
        try {
            lock.waitLockOrThrow();
            Executable executable = spiderConnector.getExecutable(baseCriteria);
            // With no sources to read, an empty model built from the criteria is returned without
            // running map or reduce, and the lock is still released.
            if (executable.isEmpty()) {
                return new EmptySpiderDataModel(baseCriteria);
            }
            Fusion<SpiderDataModel> fusion = new Fusion<>();
            executable.forEach(readable -> {
                fusion.add(CompletableFuture.supplyAsync(() -> {
                    // Every task is given the total number of sources as mapSize.
                    return SpiderExecFunction.this.map(baseCriteria, readable, executable.size());
                }, SpiderExecService.INSTANCE.getService()));
            });
            // Gathers the partial results of the map tasks before reducing.
            List<SpiderDataModel> mid = fusion.collect();
            return reduce(baseCriteria, mid);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Map
     * @param baseCriteria 查询条件
     * @param readable column生成器
     * @param mapSize map 的数量
     * @return Map 后得内存
     */
    protected SpiderDataModel map(BaseCriteria baseCriteria, ColumnRandomReadable readable, int mapSize) {
        return SpiderAlgorithm.Map.apply(baseCriteria, readable, mapSize);
    }

    /**
     * 归并求和
     */
    protected SpiderDataModel reduce(BaseCriteria baseCriteria, List<SpiderDataModel> dataModels) {
        return SpiderAlgorithm.Reduce.apply(dataModels, baseCriteria);
    }
}

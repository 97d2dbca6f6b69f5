/*
 * Runs a query against the Spider engine, taking a lazy per-part path for plain row selections and
 * the superclass's path otherwise. On the lazy path it takes the entity's read lock, records the
 * data version, and maps each readable part in parallel into a filtered but not yet read
 * FileMapDataModel. It then releases the lock and wraps the parts in a union model behind a
 * per-thread wrapper. Column data is read only later, when a thread first accesses the returned
 * model, and that access checks the recorded version again. The map and reduce overrides select
 * SpiderAlgorithm's fastApply variants.
 */
package com.solberix.spider.unsafe;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.model.DataModel;
import com.solberix.base.concurrent.Fusion;
import com.solberix.spider.algorithm.SpiderAlgorithm;
import com.solberix.spider.algorithm.SpiderExecFunction;
import com.solberix.spider.algorithm.SpiderExecService;
import com.solberix.spider.connect.Executable;
import com.solberix.spider.connect.SpiderConnector;
import com.solberix.spider.connect.SpiderConnectorFactory;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.model.EmptySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;
import com.solberix.spider.procedure.ReadLock;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.LongSupplier;

public class SpiderAnalysisExecFunction extends SpiderExecFunction {
    @Override
    public DataModel applyActually(BaseCriteria baseCriteria) {
        // Criteria with groups, aggregates or a limit go to the superclass.
        if (!UnsafeAlgorithm.canUseUnsafe(baseCriteria)) {
            return super.applyActually(baseCriteria);
        }
        return applyUnsafe(baseCriteria);

    }

    private DataModel applyUnsafe(BaseCriteria baseCriteria) {
        Entity entity = baseCriteria.getEntity();
        SpiderConnector spiderConnector = SpiderConnectorFactory.INSTANCE.get();
        ReadLock lock = spiderConnector.getReadLock(entity);
        long version;
        List<FileMapDataModel> dataModels;
        try {
            // The executable, the version and the part filters are all obtained inside this locked
            // section.
            lock.waitLockOrThrow();
            Executable executable = spiderConnector.getExecutable(baseCriteria);
            if (executable.isEmpty()) {
                // An empty executable returns at once, and the finally block still releases the
                // lock.
                return new EmptySpiderDataModel(baseCriteria);
            }
            // The union model compares against this version before it opens.
            version = spiderConnector.versionSupplier(entity).getAsLong();
            Fusion<FileMapDataModel> fusion = new Fusion<>();
            // Each readable part is filtered on SpiderExecService's pool, and fusion.collect
            // gathers the resulting parts.
            executable.forEach(readable -> fusion.add(
                    CompletableFuture.supplyAsync(() -> UnsafeAlgorithm.Map.apply(baseCriteria, readable),
                            SpiderExecService.INSTANCE.getService())));
            dataModels = fusion.collect();
        } finally {
            // After this point, the only link to the data's state is the recorded version, which
            // the union compares against on first access.
            lock.unlock();
        }
        //以下总能保证版本一致吗？
        FileMapUnionDataModel dataModel = reduce(lock, dataModels, version, spiderConnector.versionSupplier(entity));
        return new FileMapPostDataModel(dataModel);
    }

    private FileMapUnionDataModel reduce(ReadLock lock, List<FileMapDataModel> dataModels, long version, LongSupplier howToGetVersion) {
        if (dataModels.size() == 1) {
            // A single part uses its own subclass; any other count uses the general union.
            return new FileMapSingleUnionDataModel(lock, version, howToGetVersion, dataModels.toArray(new FileMapDataModel[0]));
        }
        return new FileMapUnionDataModel(lock, version, howToGetVersion, dataModels.toArray(new FileMapDataModel[0]));

    }

    @Override
    protected SpiderDataModel map(BaseCriteria baseCriteria, ColumnRandomReadable readable, int mapSize) {
        // Replaces the map step with SpiderAlgorithm's fast variant.
        return SpiderAlgorithm.Map.fastApply(baseCriteria, readable, mapSize);
    }

    @Override
    protected SpiderDataModel reduce(BaseCriteria baseCriteria, List<SpiderDataModel> dataModels) {
        return SpiderAlgorithm.Reduce.fastApply(dataModels, baseCriteria);
    }
}

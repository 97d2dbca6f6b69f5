/*
 * Produces a data model for a table, returning a cached result when caching is enabled and an
 * entry exists, and otherwise executing the table through the engine chosen for it, then caching
 * small results. Each call creates its own CacheHelper, so calls share results only through the
 * cache that helper reaches.
 */
package com.solberix.direct.impl.flow.collector;

import com.solberix.api.criterion.Table;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.flow.helper.CacheHelper;
import com.solberix.ehcache.CacheConfigs;
import com.solberix.selector.api.DirectSourceEngineFactory;
import com.solberix.utils.TimerStamp;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;

/**
 * 转化为关联数据库的数据收集器
 */
public class SqlDataCollector implements DataCollector {

    private Table table;

    public SqlDataCollector(Table table) {
        this.table = table;
    }

    @Override
    public DataModel collectAsDataModel() {
        CacheHelper cacheHelper = new CacheHelper();
        TimerStamp time = new TimerStamp();
        // The lookup runs only when caching is on and a key for this table is present; if the
        // fetch still yields nothing, control falls through to a live query.
        if (CacheConfigs.useCache() && cacheHelper.inCache(table)) {
            Optional<DataModel> dataOptional = cacheHelper.getDataFromCache(table);
            if (dataOptional.isPresent()) {
                DataModel result = dataOptional.get();
                FineLoggerFactory.getLogger()
                        .info("[DIRECT-ETL] query has cached, get result from cache, cost: {}ms", time.calDuration());
                return result;
            }
        }
        DataModel result = DirectSourceEngineFactory.INSTANCE.engine(table).execute(table);
        time.record();
        if (matchCacheStrategy(result)) {
            // An entry already stored under the same key is left in place rather than overwritten.
            if (!cacheHelper.inCache(table)) {
                cacheHelper.putCache(table, result);
                FineLoggerFactory.getLogger().debug("[DIRECT-ETL] query match cache strategy, put result in cache, cost: {}ms",
                        time.calDuration());
            }
        }
        return result;
    }

    /**
     * Caching applies only when it is enabled and the result has at most 5000 rows, so a 5000-row
     * result is stored and a 5001-row one is not.
     */
    private boolean matchCacheStrategy(DataModel result) {
        return CacheConfigs.useCache() && result.getRowSize() <= 5000;
    }
}

/*
 * Stops the shared UpdateDependencyCache singleton before a FineDB transfer and starts it again
 * afterwards, so dependency cache updates are paused for the whole migration.
 */
package com.solberix.activate.impl.hook;

import com.solberix.update.schedule.job.UpdateDependencyCache;
import com.fr.decision.migration.manager.finedb.extension.FineDBTransferHook;
import com.fr.stable.db.DBContext;

public class BIFineDBTransferHook implements FineDBTransferHook {

    private DBContext decisionDB;

    public BIFineDBTransferHook(DBContext decisionDB) {
        this.decisionDB = decisionDB;
    }

    /**
     * 迁移前触发，停止依赖缓存的更新
     */
    @Override
    public void beforeTransfer() throws Exception {
        // Stopping here, before any data moves, keeps the cache job from updating while the
        // database is being transferred.
        UpdateDependencyCache.INSTANCE.stop();
    }

    /**
     * 迁移后触发，重新启动依赖缓存的更新
     */
    @Override
    public void afterTransfer() throws Exception {
        UpdateDependencyCache.INSTANCE.start();
    }
}

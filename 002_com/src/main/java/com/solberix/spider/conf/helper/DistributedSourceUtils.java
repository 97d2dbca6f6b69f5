/*
 * Static facade that answers whether a named entry exists in the cache database, either as a table
 * or as a stored file, by delegating to one shared, replaceable SourceHelper. The default helper
 * resolves the cache database name from ExecuteContext at each call, builds a TableLocation and
 * asks a freshly created table operator. setHelper swaps the helper for every caller, and clear
 * restores the default.
 */
package com.solberix.spider.conf.helper;

import com.solberix.spider.client.TableLocation;
import com.solberix.spider.client.TableOperateFactory;
import com.solberix.spider.direct.ExecuteContext;

/**
 * @Description 与分布式组件相关的代码集中处理
 */
public class DistributedSourceUtils {
    private static SourceHelper HELPER = new SpiderSourceHelper();

    public static boolean isExistInDB(String entityName) {
        return HELPER.isExistInDB(entityName);
    }

    public static boolean isDBFileExist(String entityName) {
        return HELPER.isDBFileExist(entityName);
    }

    /**
     * Replaces the helper process-wide; it stays in effect for all callers until another setHelper
     * or clear.
     */
    public static void setHelper(SourceHelper helper) {
        HELPER = helper;
    }

    public static void clear() {
        setHelper(new SpiderSourceHelper());
    }

    interface SourceHelper {
        boolean isExistInDB(String entityName);

        boolean isDBFileExist(String entityName);
    }

    private static class SpiderSourceHelper implements SourceHelper {

        @Override
        public boolean isExistInDB(String entityName) {
            // The cache database name is read at call time, so the check follows whatever
            // ExecuteContext currently reports.
            TableLocation tableLocation = new TableLocation(ExecuteContext.getCacheDBName(), entityName);
            return TableOperateFactory.create().isExist(tableLocation);
        }

        @Override
        public boolean isDBFileExist(String tableName) {
            TableLocation tableLocation = new TableLocation(ExecuteContext.getCacheDBName(), tableName);
            return TableOperateFactory.create().isFileExist(tableLocation);
        }
    }
}

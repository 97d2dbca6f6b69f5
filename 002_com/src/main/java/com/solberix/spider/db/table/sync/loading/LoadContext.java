/*
 * Holds the settings for one table load: target database and table, schema, partition list, index,
 * dummy and cache flags, and async options. Fields are set only by the constructors and read
 * through getters. The nested Builder gathers values through chained calls and passes them to the
 * full constructor in build().
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.spider.client.AsynOptions;
import com.solberix.spider.client.PartitionInfo;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.info.TableInfo;

import java.util.List;

public class LoadContext {
    private DB db;
    private String tableName;
    private List<PartitionInfo> partitionInfoList;
    private boolean isGenerateIndex;
    private TableInfo tableInfo;

    private boolean isLoadToDummy;

    private boolean isCache;

    private AsynOptions options;

    /**
     * Shorter form: isLoadToDummy and isCache stay false and the async options stay null.
     */
    public LoadContext(DB db, String tableName, TableInfo tableInfo, List<PartitionInfo> partitionInfoList, boolean isGenerateIndex) {
        this.db = db;
        this.tableName = tableName;
        this.partitionInfoList = partitionInfoList;
        this.isGenerateIndex = isGenerateIndex;
        this.tableInfo = tableInfo;
    }

    public LoadContext(DB db, String tableName, TableInfo tableInfo, List<PartitionInfo> partitionInfoList, boolean isGenerateIndex, boolean isLoadToDummy, boolean isCache, AsynOptions options) {
        this.db = db;
        this.tableName = tableName;
        this.partitionInfoList = partitionInfoList;
        this.isGenerateIndex = isGenerateIndex;
        this.tableInfo = tableInfo;
        this.isLoadToDummy = isLoadToDummy;
        this.isCache = isCache;
        this.options = options;
    }

    public DB getDb() {
        return db;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Package-private, like isGenerateIndex, so only this loading package reads them; the list
     * returned is the same reference that was passed in.
     */
    List<PartitionInfo> getPartitionInfoList() {
        return partitionInfoList;
    }

    boolean isGenerateIndex() {
        return isGenerateIndex;
    }

    public boolean isLoadToDummy() {
        return isLoadToDummy;
    }

    public TableInfo getTableInfo() {
        return tableInfo;
    }

    public boolean isCache() {
        return isCache;
    }

    public AsynOptions getAsynOptions() {
        return options;
    }

    public static class Builder {
        private DB db;
        private String tableName;
        private List<PartitionInfo> partitionInfoList;
        private boolean isGenerateIndex;
        private TableInfo tableInfo;
        private boolean isLoadToDummy;

        private boolean isCache;

        private AsynOptions options;

        /**
         * Only the database and table name are required; every other value keeps its default,
         * false or null, until a setter runs.
         */
        public Builder(DB db, String tableName) {
            this.db = db;
            this.tableName = tableName;

        }

        public Builder addPartitionSplitPolicy(List<PartitionInfo> partitionInfoList) {
            this.partitionInfoList = partitionInfoList;
            return this;
        }

        /**
         * This and notGenerateIndexWhileLoad overwrite the same flag, so whichever is called last
         * decides.
         */
        public Builder generateIndexWhileLoad() {
            isGenerateIndex = true;
            return this;
        }

        public Builder notGenerateIndexWhileLoad() {
            this.isGenerateIndex = false;
            return this;
        }

        public Builder setTableInfo(TableInfo tableInfo) {
            this.tableInfo = tableInfo;
            return this;
        }

        public Builder loadToDummy(boolean isLoadToDummy) {
            this.isLoadToDummy = isLoadToDummy;
            return this;
        }

        public Builder setAsynOptions(AsynOptions options) {
            this.options = options;
            return this;
        }

        /**
         * Reads the builder's current values, so the builder may be changed and built again; each
         * call yields a separate LoadContext.
         */
        public LoadContext build() {
            return new LoadContext(db, tableName, tableInfo, partitionInfoList, isGenerateIndex, isLoadToDummy, isCache, options);
        }

        /**
         * Returns void, unlike the other setters, so it cannot sit in a call chain and must be
         * called as its own statement before build() for the flag to reach the context.
         */
        public void setCache(boolean cache) {
            isCache = cache;
        }
    }
}

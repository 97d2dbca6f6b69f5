/*
 * Data source driver for the spider driver type. init clears task status and group load tracking,
 * initialises SpiderContext, and then starts an asynchronous refresh of the space cache. It
 * returns the extracted-entry store helper and a new distributed stream export driver. The entry
 * modifier, adapter, field creator and entity creator getters each throw
 * UnsupportedEngineException, so callers must not depend on them for this driver.
 */
package com.solberix.update.core.impl.datasource.distribue;

import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceEntityCreator;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.SpiderDriverType;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.datasource.EntryInfoStoreHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.context.SpiderContext;
import com.solberix.update.core.impl.status.GroupLoadMonitor;
import com.solberix.update.core.impl.status.TaskStatusManager;
import com.solberix.update.dispatch.space.SpaceCacheManager;

public class DistributeDataSourceDriver implements DataSourceDriver {

    @Override
    public void init() {
        // Tracking state is emptied before SpiderContext is initialised, so the driver starts with
        // no task status or group load records.
        TaskStatusManager.getInstance().clearAll();
        GroupLoadMonitor.INSTANCE.clear();
        SpiderContext spiderContext = SpiderContext.INSTANCE;
        spiderContext.init();
        // The space cache refresh comes last and runs asynchronously, so init returns without
        // waiting for the cache.
        spiderModuleStart();
    }

    private void spiderModuleStart(){
        //异步刷新空间缓存
        SpaceCacheManager.INSTANCE.refreshAsync();
    }

    @Override
    public DriverType getType() {
        return SpiderDriverType.TYPE;
    }

    @Override
    public EntryInfoStoreHelper getEntryInfoStoreHelper() {
        return ExtractedEntryInfoStoreHelper.INSTANCE;
    }

    @Override
    public EntryInfoModifier getEntryInfoModifier(EntryInfo entryInfo) {
        // Throws for every entry, whatever its type.
        throw new UnsupportedEngineException("Spider DataSourceDriver does not support getting EntryInfoModifier.");
    }

    @Override
    public DriverFoundationAdapter getAdapter() {
        throw new UnsupportedEngineException("Spider DataSourceDriver does not support getting foundation adapter.");
    }

    @Override
    public FieldInfoCreator getFieldInfoCreator() {
        throw new UnsupportedEngineException("Spider DataSourceDriver does not support getting field creator.");
    }

    @Override
    public DataSourceEntityCreator getEntityCreator() {
        throw new UnsupportedEngineException("Spider DataSourceDriver does not support getting entity creator.");
    }

    @Override
    public StreamExportDataSourceDriver getStreamDriver() {
        // Builds a new export driver on each call; it keeps no fields of its own.
        return new DistributeStreamExportDriver();
    }
}

/*
 * The engine-side driver contract. Most hooks have no-op or unsupported defaults, and a driver
 * need only supply its adapter, field-info creator and entity creator.
 */
package com.solberix.common.api.datasource;

import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.common.impl.datasource.UnsupportStreamExportDataSourceDriver;
import com.solberix.spider.common.api.datasource.EntryInfoBasicDriver;
import com.solberix.spider.common.api.datasource.EntryInfoStoreHelper;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import org.jetbrains.annotations.Nullable;

/**
 * @Engine
 */
public interface EngineDataSourceDriver<ADAPTER> extends EntryInfoBasicDriver {
    /**
     * Called by DataSourceDriverFactory once the driver is in all of its registries.
     */
    default void init() {
        //do nothing
    }

    ADAPTER getAdapter();

    FieldInfoCreator getFieldInfoCreator();

    default FieldBunchesInfo getFieldBunchesInfo(EntryInfo entryInfo, BunchInfoCreateContext createContext) {
        // 没有复用entryInfo
        return new FieldBunchesInfo();
    }

    DataSourceEntityCreator getEntityCreator();

    @Nullable
    default ProcedureDriver getProcedureDiver() {
        // A null result means the driver has no procedure, and the factory skips procedure
        // registration.
        return null;
    }

    /**
     * 导出相关的接口：大部分类型是不需要的。非必要不实现
     */
    default StreamExportDataSourceDriver getStreamDriver() {
        // Each call returns a new unsupported export driver unless an implementation overrides
        // this.
        return new UnsupportStreamExportDataSourceDriver();
    }

    @Override
    default EntryInfoStoreHelper getEntryInfoStoreHelper() {
        // Each call returns a new wrapper that forwards deletes to the Spider-type driver.
        return new SpiderBaseEntryInfoStoreHelper();
    }
}

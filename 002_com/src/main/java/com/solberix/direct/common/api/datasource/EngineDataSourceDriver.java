/*
 * Generic driver contract that pairs an adapter with field-info, entity and procedure creators. It
 * also supplies defaults for initialisation, field bunch info and stream export.
 */
package com.solberix.direct.common.api.datasource;

import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;
import com.solberix.direct.common.api.datasource.field.FieldInfoCreator;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.direct.common.impl.datasource.UnsupportStreamExportDataSourceDriver;
import com.solberix.spider.common.api.datasource.EntryInfoBasicDriver;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

public interface EngineDataSourceDriver<ADAPTER> extends EntryInfoBasicDriver {
    /**
     * Does nothing by default; DataSourceDriverFactory calls it after the driver has been stored
     * and registered.
     */
    default void init() {

    }

    ADAPTER getAdapter();


    FieldInfoCreator getFieldInfoCreator();

    @DirectModified(message = "直连不做行权限继承")
    default FieldBunchesInfo getFieldBunchesInfo(EntryInfo entryInfo, BunchInfoCreateContext context) {
        return new FieldBunchesInfo(false, true);
    }

    //获取用于创建相应实体的EntityCreator
    DataSourceEntityCreator getEntityCreator();

    //ProcedureDriver是一个存储过程的driver
    ProcedureDriver getProcedureDiver();

    default StreamExportDataSourceDriver getStreamDriver() {
        // Each call creates a new export driver that does not support streaming.
        return new UnsupportStreamExportDataSourceDriver();
    }
}

/*
 * Implements the AuthConfigProvider methods that do not depend on the provider kind, each by
 * handing the call to a global service: the data source driver factory, the cell provider's ETL
 * data cell, and the table id-name translator from ConfManager. The class keeps no state of its
 * own apart from the shared extender list.
 */
package com.solberix.common.impl.authority;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.filter.adapter.FilterExtender;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.authority.extend.SelfCircleParentFilterExtender;
import com.solberix.common.impl.authority.extend.SelfCircleSimpleFilterExtender;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the lookups shared by the default and analysis providers of the extract engine.
 * Subclasses supply the package, entry and field lookups.
 */
public abstract class AbstractAuthConfigProvider implements AuthConfigProvider {

    /**
     * One list serves all instances and subclasses and is returned as is by getFilterExtenders, so
     * a caller that changes it changes it for every provider.
     */
    private static final List<FilterExtender> EXTENDERS;

    static {
        // Built once when the class loads, with the simple extender ahead of the parent one.
        EXTENDERS = new ArrayList<>();
        EXTENDERS.add(new SelfCircleSimpleFilterExtender());
        EXTENDERS.add(new SelfCircleParentFilterExtender());
    }

    @Override
    public FieldBunchesInfo getFieldBunchesInfo(EntryInfo entryInfo, BunchInfoCreateContext createContext) {
        // The driver is chosen by the entry's source type, so each source kind builds its own
        // bunch info.
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo.getType());
        // The driver is looked up afresh on each call, so this class caches nothing about drivers.
        return driver.getFieldBunchesInfo(entryInfo, createContext);
    }

    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String fineTableId, UserAuthority user) throws FineEngineException {
        // Row values are fetched per user from the ETL data cell, and a FineEngineException from
        // it passes straight through.
        return SpiderCellCreator.getCellProvider().etlCellProvider().etlDataCell().getRowValueByUserAuthority(fineTableId, user);
    }

    @Override
    public List<FilterExtender> getFilterExtenders() {
        return EXTENDERS;
    }

    @Override
    public String getTableName(String tableId) {
        // Both directions of the lookup go through the same translator held by ConfManager's table
        // configuration.
        return ConfManager.tables().getIdNameTranslator().getTableName(tableId);
    }

    @Override
    public String getTableId(String tableName) {
        return ConfManager.tables().getIdNameTranslator().getTableId(tableName);
    }
}

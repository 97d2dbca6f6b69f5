/*
 * Supplies the shared part of an AuthConfigProvider. Field bunch info is delegated to the data
 * source driver chosen by the entry's type. Row values for a user's authority come from the ETL
 * data cell reached through CellCreator. Table id and name translation goes through the id-name
 * translator of the configured tables. Subclasses supply the package, entry, field and relation
 * lookups.
 */
package com.solberix.direct.impl.authority;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.filter.adapter.FilterExtender;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.impl.authority.extend.SelfCircleParentFilterExtender;
import com.solberix.direct.impl.authority.extend.SelfCircleSimpleFilterExtender;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractAuthConfigProvider implements AuthConfigProvider {
    /**
     * Built once in the static initializer, holding two self-circle extenders in a fixed order.
     */
    private static final List<FilterExtender> EXTENDERS;

    static {
        EXTENDERS = new ArrayList<>();
        EXTENDERS.add(new SelfCircleSimpleFilterExtender());
        EXTENDERS.add(new SelfCircleParentFilterExtender());
    }

    /**
     * The driver is looked up on each call from entryInfo.getType(), so entries of different
     * source types reach different drivers.
     */
    @Override
    public FieldBunchesInfo getFieldBunchesInfo(EntryInfo entryInfo, BunchInfoCreateContext createContext) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo.getType());
        return driver.getFieldBunchesInfo(entryInfo, createContext);
    }

    /**
     * Delegates entirely; a FineEngineException raised by the data cell propagates to the caller.
     */
    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String fineTableId, UserAuthority user) throws FineEngineException {
        return CellCreator.getCellProvider().etlCellProvider().etlDataCell().getRowValueByUserAuthority(fineTableId, user);
    }

    @Override
    public List<FilterExtender> getFilterExtenders() {
        return null;
    }

    @Override
    public String getTableName(String tableId) {
        // Name and id lookups both go through the same translator obtained from
        // ConfManager.tables().
        return ConfManager.tables().getIdNameTranslator().getTableName(tableId);
    }

    @Override
    public String getTableId(String tableName) {
        return ConfManager.tables().getIdNameTranslator().getTableId(tableName);
    }
}

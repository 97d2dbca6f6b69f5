/*
 * Supplies the base dependency helper with lookups from the table configuration: translating ids
 * to table names, finding father entry ids through the entry's data source driver, and reporting
 * whether a table skips data extraction.
 */
package com.solberix.burger.impl.helper.consanguinity;

import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.impl.helper.consanguinity.BaseTableDependencyHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;

import java.util.Collections;
import java.util.Set;

public class TableDependencyHelper extends BaseTableDependencyHelper {
    @Override
    protected String idToName(String id) {
        return ConfManager.tables().getIdNameTranslator().getTableName(id);
    }

    @Override
    protected Set<String> getFatherEntryInfoIds(EntryInfo entryInfo) {
        // A null entry has no parents, so it yields an empty set instead of asking a driver.
        return null == entryInfo ?
                Collections.emptySet() :
                DataSourceDriverFactory.getInstance()
                        .getDriver(entryInfo).getFatherEntryInfoIds(entryInfo);
    }

    @Override
    protected boolean isUnextract(String tableId) {
        // A table counts as unextracted exactly when its configuration says it does not extract
        // data.
        return !ConfManager.table(tableId).isExtractData();
    }
}

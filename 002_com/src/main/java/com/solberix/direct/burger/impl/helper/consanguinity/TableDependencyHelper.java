/*
 * Supplies the hooks BaseTableDependencyHelper uses to build table dependency data. Id-to-name
 * translation comes from the configured translator, and parent ids come from each entry info's
 * data source driver.
 */
package com.solberix.direct.burger.impl.helper.consanguinity;

import com.solberix.common.impl.helper.consanguinity.BaseTableDependencyHelper;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.Collections;
import java.util.Set;

public class TableDependencyHelper extends BaseTableDependencyHelper {

    @Override
    protected String idToName(String id) {
        return ConfManager.tables().getIdNameTranslator().getTableName(id);
    }

    @Override
    protected Set<String> getFatherEntryInfoIds(EntryInfo entryInfo) {
        // A null entry info has no parents and so adds no edges.
        return null == entryInfo ? Collections.emptySet() : DataSourceDriverFactory.getInstance().getDriver(entryInfo).getFatherEntryInfoIds(entryInfo);
    }

    @Override
    protected boolean isUnextract(String id) {
        // Every id is reported as unextracted, whatever its table.
        return true;
    }
}

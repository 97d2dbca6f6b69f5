/*
 * Before an analysis entry is saved, checks its type and rewrites its operator bean wrappers
 * through the table-id translator, passing the entry alias. The new list replaces the old one on
 * the same object, which is then returned.
 */
package com.solberix.spider.common.impl.datasource.analysis;

import com.solberix.common.api.datasource.SpiderBaseEntryInfoStoreHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.impl.datasource.analysis.translate.OperatorTableIdTranslatorManager;

import java.util.List;

public class AnalysisEntryInfoStoreHelper extends SpiderBaseEntryInfoStoreHelper {
    @Override
    public EntryInfo beforeSave(EntryInfo entryInfo) {
        DefaultAnalysisEntryInfo check = AnalysisDataSourceDriver.check(entryInfo);
        // 串行执行表id转换
        synchronized (this) {
            updateEntryInfoName(check);
        }
        return entryInfo;
    }

    //部分字段的id进行转换
    private void updateEntryInfoName(DefaultAnalysisEntryInfo entryInfo) {
        // The translator receives the entry alias along with the current wrappers, and its result
        // fully replaces the list.
        List<OperatorBeanWrapper> operatorBeanWrappers = OperatorTableIdTranslatorManager.INSTANCE.translate(entryInfo.getBeanWrappers(), entryInfo.getAlias());
        entryInfo.setBeanWrappers(operatorBeanWrappers);
    }
}

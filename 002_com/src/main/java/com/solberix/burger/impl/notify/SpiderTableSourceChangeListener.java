/*
 * Adapts the generic table-source change listener by giving it a provider. For a table name, the
 * provider reports the names of the tables that an analysis table's operator steps read from. Any
 * table that is not found, has no entry, is not an analysis entry or has no operator steps reports
 * an empty set.
 */
package com.solberix.burger.impl.notify;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.impl.notify.FineTableSourceChangeListener;
import com.solberix.spider.common.api.datasource.OperatorBeanUsedTableNameVisitor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class SpiderTableSourceChangeListener extends FineTableSourceChangeListener {

    public SpiderTableSourceChangeListener() {
        super(new Provider());
    }

    private static class Provider extends FineTableSourceChangeListener.Provider {
        @Override
        protected Set<String> getUsingFartherTableNames(String tableName) {
            // The table name lookup and the entry lookup are chained, so a missing table or a
            // table with no entry both end up as an empty Optional.
            Optional<EntryInfo> entryInfoOptional = ConfManager.tableOfName(tableName)
                    .flatMap(TableBO::getEntryInfo);
            if (entryInfoOptional.isPresent()) {
                EntryInfo entryInfo = entryInfoOptional.get();
                // Only analysis entries carry operator steps; every other entry type falls through
                // to the empty set.
                if (entryInfo instanceof DefaultAnalysisEntryInfo) {
                    List<OperatorBeanWrapper> beanWrappers = ((DefaultAnalysisEntryInfo) entryInfo).getBeanWrappers();
                    if (CollectionUtils.isNotEmpty(beanWrappers)) {
                        // The wrappers are unwrapped to their operator beans, and the visitor
                        // collects the names of the tables those operators use.
                        List<OperatorBean> operatorBeans = beanWrappers.stream().map(OperatorBeanWrapper::getBean).collect(Collectors.toList());
                        return OperatorBeanUsedTableNameVisitor.getFatherTableNames(operatorBeans);
                    }
                }
            }
            return Collections.emptySet();
        }
    }
}

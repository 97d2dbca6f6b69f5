/*
 * Tells the shared table-source change handling which tables a given table reads from. The
 * listener hands its private Provider to FineTableSourceChangeListener, which calls
 * getUsingFartherTableNames with a table name. Only analysis entry infos with operator bean
 * wrappers report source names, which are found by visiting those beans. Every other case yields
 * an empty set.
 */
package com.solberix.direct.burger.impl.notify;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.impl.notify.FineTableSourceChangeListener;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.datasource.OperatorBeanUsedTableNameVisitor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class DirectTableSourceChangeListener extends FineTableSourceChangeListener {

    public DirectTableSourceChangeListener() {
        // The superclass takes this Provider, so the lookup below is the one it uses.
        super(new Provider());
    }

    private static class Provider extends FineTableSourceChangeListener.Provider {

        @Override
        protected Set<String> getUsingFartherTableNames(String tableName) {
            // Both the name lookup and the entry info lookup are optional; a missing table, or one
            // without entry info, falls through to the empty set.
            Optional<EntryInfo> entryInfoOptional = ConfManager.tableOfName(tableName).flatMap(TableBO::getEntryInfo);
            if (entryInfoOptional.isPresent()) {
                EntryInfo entryInfo = entryInfoOptional.get();
                // Entry infos that are not DefaultAnalysisEntryInfo have no operator chain to
                // inspect.
                if (entryInfo instanceof DefaultAnalysisEntryInfo) {
                    List<OperatorBeanWrapper> beanWrappers = ((DefaultAnalysisEntryInfo) entryInfo).getBeanWrappers();
                    if (CollectionUtils.isNotEmpty(beanWrappers)) {
                        List<OperatorBean> operatorBeans = beanWrappers.stream()
                                .map(OperatorBeanWrapper::getBean)
                                .collect(Collectors.toList());
                        // Beans keep the wrapper order; the visitor reads the table names those
                        // operators refer to.
                        return OperatorBeanUsedTableNameVisitor.getFatherTableNames(operatorBeans);
                    }
                }
            }
            // Returns the immutable empty set.
            return Collections.emptySet();
        }
    }
}

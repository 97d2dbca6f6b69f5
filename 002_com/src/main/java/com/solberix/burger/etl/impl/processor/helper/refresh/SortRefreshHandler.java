/*
 * Refreshes a sort operator in place by passing each sort item's field id through the base class's
 * getRefreshedFieldId; the count and order of the items stay the same.
 */
package com.solberix.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.sort.SortBeanItem;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.conf.id.IdNameTranslator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SortRefreshHandler extends AbstractOperatorRefreshHandler {
    public SortRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames, String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(SortBean operatorBean) {
        refreshSourceFieldId(operatorBean);
    }

    private void refreshSourceFieldId(SortBean operatorBean) {
        // No items are added or removed here, and only the id of each item is rewritten.
        for (SortBeanItem item : operatorBean.getValue()) {
            item.setId(getRefreshedFieldId(item.getId()));
        }
    }
}

/*
 * Rewrites the id of every sort item of a sort operator bean in place. Each id is passed through
 * the inherited getRefreshedFieldId, and the rest of each item is left untouched.
 */
package com.solberix.direct.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.sort.SortBeanItem;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SortRefreshHandler extends AbstractOperatorRefreshHandler {
    public SortRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames,
                              String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(SortBean operatorBean) {
        refreshSourceFieldId(operatorBean);
    }

    /**
     * The bean's value list must be non-null, since it is iterated directly. Items are updated
     * rather than replaced, so the sort items keep their order.
     */
    private void refreshSourceFieldId(SortBean operatorBean) {
        for (SortBeanItem item : operatorBean.getValue()) {
            item.setId(getRefreshedFieldId(item.getId()));
        }
    }
}

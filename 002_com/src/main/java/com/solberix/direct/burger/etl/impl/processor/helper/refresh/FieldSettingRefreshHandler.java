/*
 * Rewrites the field ids of a field-setting operator bean in place. Each item's id is passed
 * through the inherited getRefreshedFieldId, and nothing else on the bean is touched.
 */
package com.solberix.direct.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class FieldSettingRefreshHandler extends AbstractOperatorRefreshHandler {
    public FieldSettingRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames,
                                      String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(FieldSettingBean operatorBean) {
        refreshSourceFieldId(operatorBean);
    }

    /**
     * The bean's value list must be non-null, since it is iterated directly; an empty list leaves
     * the bean unchanged. Items are updated in place rather than replaced, so their order is kept.
     */
    private void refreshSourceFieldId(FieldSettingBean operatorBean) {
        for (FieldSettingBeanItem item : operatorBean.getValue()) {
            item.setId(getRefreshedFieldId(item.getId()));
        }
    }
}

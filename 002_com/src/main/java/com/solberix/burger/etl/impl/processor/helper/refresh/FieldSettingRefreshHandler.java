/*
 * Rewrites each field-setting item's id through getRefreshedFieldId after upstream renames,
 * changing the operator bean's items in place and leaving every other item property as it was.
 */
package com.solberix.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.conf.id.IdNameTranslator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class FieldSettingRefreshHandler extends AbstractOperatorRefreshHandler {
    public FieldSettingRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames, String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(FieldSettingBean operatorBean) {
        refreshSourceFieldId(operatorBean);
    }

    private void refreshSourceFieldId(FieldSettingBean operatorBean) {
        // Every item is visited; an item whose decoded name is not in the rename map keeps its
        // original id.
        for (FieldSettingBeanItem item : operatorBean.getValue()) {
            item.setId(getRefreshedFieldId(item.getId()));
        }
    }
}

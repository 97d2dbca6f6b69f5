/*
 * Updates a group operator after renames. First, the id, source field id and source name of every
 * dimension are rewritten. Then selectFieldMap is filled so that each result field name has an id
 * under tableName; entries already in the map are kept, and the map is created and attached to the
 * bean when it is missing.
 */
package com.solberix.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionSrcValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.GroupValueBean;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.conf.id.IdNameTranslator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupRefreshHandler extends AbstractOperatorRefreshHandler {
    public GroupRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames, String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }


    public void refresh(GroupBean operatorBean) {
        refreshSourceFieldId(operatorBean);

        LinkedHashMap<String, String> selectFieldMap = operatorBean.getValue().getSelectFieldMap();
        // A missing map is created and set on the bean so that the entries added below are stored.
        if (selectFieldMap == null) {
            selectFieldMap = new LinkedHashMap<>();
            operatorBean.getValue().setSelectFieldMap(selectFieldMap);
        }
        for (AnalysisField field : resultFields) {
            // Names already present keep their id. Example: with result fields a and b and a map
            // holding only a, only b is added, as createFieldId(tableName, "b"), after a in
            // insertion order.
            if (selectFieldMap.containsKey(field.getName())) {
                continue;
            }
            selectFieldMap.put(field.getName(), createFieldId(tableName, field.getName()));
        }
    }


    private void refreshSourceFieldId(GroupBean operatorBean) {
        GroupValueBean value = operatorBean.getValue();
        LinkedHashMap<String, DimensionValueBean> dimensions = value.getDimensions();
        for (Map.Entry<String, DimensionValueBean> dimension : dimensions.entrySet()) {
            DimensionValueBean valueBean = dimension.getValue();
            // The dimension id, its source field id and its source name are refreshed separately,
            // so all three follow the same rename.
            valueBean.setId(getRefreshedFieldId(valueBean.getId()));
            DimensionSrcValue src = valueBean.getSrc();
            src.setFieldId(getRefreshedFieldId(src.getFieldId()));
            src.setFieldName(getRefreshedFieldName(src.getFieldName()));
        }
    }

}

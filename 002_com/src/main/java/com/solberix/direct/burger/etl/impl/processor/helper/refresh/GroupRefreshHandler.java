/*
 * Brings a group operator bean in line with the current result fields. refresh first rewrites each
 * dimension's id, source field id and source field name through the inherited refresh helpers. It
 * then makes sure the select-field map has an entry for every name in resultFields, creating the
 * map if it is absent. Existing entries keep their ids, so only names not yet in the map gain a
 * generated id.
 */
package com.solberix.direct.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionSrcValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.GroupValueBean;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupRefreshHandler extends AbstractOperatorRefreshHandler {
    public GroupRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames,
                               String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(GroupBean operatorBean) {
        refreshSourceFieldId(operatorBean);
        // A null map is replaced by an empty one that is stored back on the bean, so the loop
        // below can always add to it.
        LinkedHashMap<String, String> selectFieldMap = operatorBean.getValue().getSelectFieldMap();
        if (selectFieldMap == null) {
            selectFieldMap = new LinkedHashMap<String, String>();
            operatorBean.getValue().setSelectFieldMap(selectFieldMap);
        }
        for (AnalysisField field : resultFields) {
            // A name already present keeps its id, while a missing one gets an id from
            // createFieldId for this table. For example, result fields a and b with the map {a:
            // id1} end as {a: id1, b: new id}, in insertion order.
            if (selectFieldMap.containsKey(field.getName())) {
                continue;
            }
            selectFieldMap.put(field.getName(), createFieldId(tableName, field.getName()));
        }
    }

    private void refreshSourceFieldId(GroupBean operatorBean) {
        GroupValueBean value = operatorBean.getValue();
        LinkedHashMap<String, DimensionValueBean> dimensions = value.getDimensions();
        // The dimension map's keys stay as they are. Only each value's id and its source field id
        // and name are rewritten.
        for (Map.Entry<String, DimensionValueBean> dimension : dimensions.entrySet()) {
            DimensionValueBean valueBean = dimension.getValue();
            valueBean.setId(getRefreshedFieldId(valueBean.getId()));
            DimensionSrcValue src = valueBean.getSrc();
            src.setFieldId(getRefreshedFieldId(src.getFieldId()));
            src.setFieldName(getRefreshedFieldName(src.getFieldName()));
        }
    }
}

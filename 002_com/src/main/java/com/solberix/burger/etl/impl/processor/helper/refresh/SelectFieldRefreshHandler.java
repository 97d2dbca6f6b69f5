/*
 * Fills in missing ids and paths of a select-field operator. refresh first gives each item that
 * lacks a selectFieldId an id from the upstream field at the same index. refreshSelectItemPath
 * then collects one path per decoded table name, taken from the first item that carries a path. It
 * hands that path to items of the same table that have none, unless the table is the common table.
 * It also registers the path in the bean's routersMap where that table has no router yet.
 */
package com.solberix.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class SelectFieldRefreshHandler extends AbstractOperatorRefreshHandler {

    public SelectFieldRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames, String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(SelectFieldBean operatorBean) {
        List<SelectFieldBeanItem> value = operatorBean.getValue();
        List<String> fieldNames = resultFields.stream().map(AnalysisField::getName).collect(Collectors.toList());
        // Items match upstream fields by position: item i takes upstream field i. An item without
        // an id whose index is past the end of resultFields therefore raises
        // IndexOutOfBoundsException.
        for (int i = 0; i < value.size(); i++) {
            SelectFieldBeanItem item = value.get(i);
            if (StringUtils.isEmpty(item.getSelectFieldId())) {
                item.setSelectFieldId(createFieldId(tableName, fieldNames.get(i)));
            }
        }
        refreshSelectItemPath(operatorBean);
    }

    private void refreshSelectItemPath(SelectFieldBean operatorBean) {
        LinkedHashMap<String, List<SelectFieldPathItem>> routersMap = operatorBean.getRoutersMap();
        List<SelectFieldBeanItem> value = operatorBean.getValue();
        String commonTableName = getCommonTableName(value);
        Map<String, List<SelectFieldPathItem>> pathMap = getPathMap(value);
        for (SelectFieldBeanItem fieldBeanItem : value) {
            String tableName = ServiceFieldIdUtils.decodeTableName(fieldBeanItem.getTableName());
            // Items on the common table keep an empty path. The list from pathMap is set as it is,
            // so all items of one table then share the same path object.
            if (CollectionUtils.isEmpty(fieldBeanItem.getPath())
                    && !CompareUtils.isEqual(tableName, commonTableName)
                    && pathMap.containsKey(tableName)) {
                fieldBeanItem.setPath(pathMap.get(tableName));
            }
        }
        for (Map.Entry<String, List<SelectFieldPathItem>> entry : pathMap.entrySet()) {
            // Existing routers win; only tables not yet present in routersMap are added.
            if (routersMap.containsKey(entry.getKey())) {
                continue;
            }
            routersMap.put(entry.getKey(), entry.getValue());
        }
    }

    private Map<String, List<SelectFieldPathItem>> getPathMap(List<SelectFieldBeanItem> selectFieldBeanItems) {
        Map<String, List<SelectFieldPathItem>> pathMap = new HashMap<>();
        for (SelectFieldBeanItem fieldBeanItem : selectFieldBeanItems) {
            String currentTableName = ServiceFieldIdUtils.decodeTableName(fieldBeanItem.getTableName());
            List<SelectFieldPathItem> currentPath = fieldBeanItem.getPath();
            // The first non-empty path for a table wins, and later paths for the same table are
            // ignored.
            if (CollectionUtils.isNotEmpty(currentPath) && !pathMap.containsKey(currentTableName)) {
                pathMap.put(currentTableName, currentPath);
            }
        }
        return pathMap;
    }

    private String getCommonTableName(List<SelectFieldBeanItem> selectFieldBeanItems) {
        // Returns the decoded first entry of the first item whose commonTable list is not empty;
        // if no item has one, the initial value is returned.
        String commonTable = "";
        for (SelectFieldBeanItem fieldBeanItem : selectFieldBeanItems) {
            List<String> commonTables = fieldBeanItem.getCommonTable();
            if (CollectionUtils.isNotEmpty(commonTables)) {
                commonTable = commonTables.get(0);
                return ServiceFieldIdUtils.decodeTableName(commonTable);
            }
        }
        return commonTable;
    }
}

/*
 * Fills in missing parts of a select-field operator bean. refresh gives each item that lacks a
 * select field id a new id built from the result field at the same position. refreshSelectItemPath
 * then shares paths: the first non-empty path seen for each decoded table name is copied to other
 * pathless items of that table, except items of the common table. Every collected path is also
 * added to the routers map under its table name, unless that name is already there.
 */
package com.solberix.direct.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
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
    public SelectFieldRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames,
                                     String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(SelectFieldBean operatorBean) {
        List<SelectFieldBeanItem> value = operatorBean.getValue();
        List<String> fieldNames = resultFields.stream().map(AnalysisField::getName).collect(Collectors.toList());
        // Items and resultFields are matched by index, so the value list must not be longer than
        // resultFields or get(i) throws. For example, the item at index 2 with an empty id takes
        // an id created from the third result field's name.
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
            // An item gets a path only if it has none, is not from the common table, and some
            // earlier or later item of its table supplied one.
            if (CollectionUtils.isEmpty(fieldBeanItem.getPath())
                    && !CompareUtils.isEqual(tableName, commonTableName)
                    && pathMap.containsKey(tableName)) {
                fieldBeanItem.setPath(pathMap.get(tableName));
            }
        }
        for (Map.Entry<String, List<SelectFieldPathItem>> entry : pathMap.entrySet()) {
            // Entries already in the routers map are kept over the paths collected here.
            if (routersMap.containsKey(entry.getKey())) {
                continue;
            }
            routersMap.put(entry.getKey(), entry.getValue());
        }
    }

    private Map<String, List<SelectFieldPathItem>> getPathMap(List<SelectFieldBeanItem> selectFieldBeanItems) {
        Map<String, List<SelectFieldPathItem>> pathMap = new HashMap<String, List<SelectFieldPathItem>>();
        for (SelectFieldBeanItem fieldBeanItem : selectFieldBeanItems) {
            String currentTableName = ServiceFieldIdUtils.decodeTableName(fieldBeanItem.getTableName());
            List<SelectFieldPathItem> currentPath = fieldBeanItem.getPath();
            // The first item with a non-empty path wins for its table, so later, different paths
            // for the same table are ignored.
            if (CollectionUtils.isNotEmpty(currentPath) && !pathMap.containsKey(currentTableName)) {
                pathMap.put(currentTableName, currentPath);
            }
        }
        return pathMap;
    }

    private String getCommonTableName(List<SelectFieldBeanItem> selectFieldBeanItems) {
        // Returns the decoded first entry of the first non-empty common-table list. If no item
        // lists a common table, the initial empty string is returned without decoding.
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

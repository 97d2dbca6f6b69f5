/*
 * Builds the field list for a server table-data entry by loading the named table data, resolving
 * its parameters from the entry's default values, and reading the persisted table's fields. Each
 * field becomes a DefaultField tagged with the entry id, in the same order as the persisted list,
 * and the names are checked for duplicates before the FieldInfo is built.
 */
package com.solberix.spider.common.impl.datasource.server;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.server.TableDataInfo;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.impl.datasource.DataSourceFieldHelper;
import com.solberix.spider.common.impl.datasource.server.helper.ServerPersistentField;
import com.solberix.spider.common.impl.datasource.server.helper.ServerTableUtils;
import com.fr.base.TableData;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TableDataFieldInfoCreator implements FieldInfoCreator {
    @Override
    public FieldInfo create(EntryInfo entryInfo, EntityCreateContext variable) {
        TableDataInfo tableDataInfo = ServerDataSourceDriver.check(entryInfo);
        String tableName = tableDataInfo.getSourceName();
        TableData tableData = ServerTableUtils.getServerBITableData(tableName);
        List<ServerPersistentField> persistentFieldList = getPersistentFields(tableDataInfo, tableName, tableData);
        String entryInfoId = entryInfo.getId();
        Field[] fields = createFields(persistentFieldList, entryInfoId);
        List<String> fieldNames = Arrays.stream(fields).map(Field::getName).collect(Collectors.toList());
        // The names checked are those of the created fields, in persisted order, and the check
        // runs before the FieldInfo is created.
        DataSourceFieldHelper.checkDuplicateFieldNames(fieldNames);
        return FieldInfoImpl.create(entryInfoId, fields);
    }

    private List<ServerPersistentField> getPersistentFields(TableDataInfo tableDataInfo, String tableName, TableData tableData) {
        Map<String, Param> defaultValueMap = tableDataInfo.getDefaultValueMap();
        // Defaults stored in the entry are resolved against the table data into plain values,
        // which are passed along when the persisted table is fetched.
        Map<String, Object> paramValueMap = ServerTableUtils.getParamValueMap(tableData, defaultValueMap);
        return ServerTableUtils.getServerPersistentTable(tableName, tableData, paramValueMap).getFieldList();
    }

    private Field[] createFields(List<ServerPersistentField> persistentFieldList, String entryInfoId) {
        // An empty field list gives a zero-length array, and index i of the array mirrors index i
        // of the list.
        Field[] fields = new Field[persistentFieldList.size()];
        for (int i = 0; i < persistentFieldList.size(); i++) {
            ServerPersistentField nowField = persistentFieldList.get(i);
            // Only the name and type of each persisted field are copied; the entry id ties every
            // field to its entry.
            fields[i] = DefaultField.create(entryInfoId, nowField.getFieldName(), nowField.getFieldType());
        }
        return fields;
    }
}

/*
 * Wraps a named server table data as a query source entity whose fields come from FieldInfo and
 * whose parameter values come from the table's defaults, resolved against a ParameterContext. Both
 * getDataModel and getRowIterator look the table data up by name on each call and fill in
 * parameter values through ServerTableUtils. They then fetch a raw data model and sample it into a
 * ServerPersistentTable, so each entity field can be mapped to a column index. Those offsets let
 * the resulting model or iterator return columns in the entity's field order. Instances are not
 * changed after create and compare by name, alias, fields and parameters.
 */
package com.solberix.spider.common.impl.datasource.server.entity;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.impl.helper.parameter.ParamParser;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.datamodel.DirectDataModelRowIterator;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.spider.common.api.structure.entryinfo.server.TableDataInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.spider.common.impl.datasource.server.helper.ServerPersistentTable;
import com.solberix.spider.common.impl.datasource.server.helper.ServerTableUtils;
import com.solberix.spider.common.impl.datasource.server.model.AbstractStreamDataModel;
import com.solberix.spider.common.impl.datasource.server.model.TableDataDataModelRowIterator;
import com.solberix.spider.common.impl.datasource.server.model.TableDataOffsetUtils;
import com.solberix.utils.EntityUtils;
import com.solberix.utils.ImmutableUtils;
import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableDataEntity implements SourceEntity {

    private final String alias;
    /**
     * Entity fields in the order FieldInfo lists them, one per entry with duplicates kept; the
     * offset arrays built in getOffset are parallel to this list.
     */
    private final List<Field> fields;
    /**
     * Server table data name, used both to look the table data up and as the table name given to
     * the persistent table and result models.
     */
    private final String name;
    /**
     * Parameters resolved once in create against the caller's context; their values override the
     * table data's own parameter values in ServerTableUtils.getParamValueMap.
     */
    private final Map<String, Param> parameterMap;

    private TableDataEntity(String name, String alias, List<Field> fields, Map<String, Param> parameterMap) {
        this.name = name;
        this.alias = alias;
        this.fields = fields;
        this.parameterMap = parameterMap;
    }

    public static TableDataEntity create(TableDataInfo tableDataInfo, String alias, FieldInfo fieldInfo,
                                         ParameterContext context) {
        String sourceName = tableDataInfo.getSourceName();
        Map<String, Param> parameterMap = new ParamParser(tableDataInfo.getDefaultValueMap(),
                context).getParameterMap();
        List<Field> entityFields = getEntityFieldsFromFieldInfo(fieldInfo);
        return new TableDataEntity(sourceName, alias, entityFields, parameterMap);
    }

    private static List<Field> getEntityFieldsFromFieldInfo(FieldInfo fieldInfo) {
        com.solberix.spider.common.api.structure.fieldinfo.Field[] fields = fieldInfo.getFields();
        List<Field> entityFields = new ArrayList<Field>();
        for (com.solberix.spider.common.api.structure.fieldinfo.Field pField : fields) {
            Type type = pField.getType();
            SimpleField simpleField = new SimpleField(pField.getName(), type);
            entityFields.add(simpleField);
        }
        return entityFields;
    }


    private DataModel createDataModel(TableData tableData) {
        // Entity parameter values win over the table data's own; the merged map is handed to the
        // provider to build the raw model.
        Map<String, Object> paramValueMap = ServerTableUtils.getParamValueMap(tableData, parameterMap);
        return ServerTableUtils.getDataModel(tableData, paramValueMap);
    }

    public Type getType(String fieldName) {
        Field field = getField(fieldName);
        if (null != field) {
            return field.getType();
        }
        return null;
    }

    public Field getField(String fieldName) {
        // An alias-qualified name is accepted: with alias "t", "t.amount" is stripped to "amount"
        // before matching, while an unqualified name is matched as is. The name must not be null.
        String preStr = alias + ".";
        if (fieldName.startsWith(preStr)) {
            fieldName = fieldName.substring(preStr.length());
        }
        // Exact, case-sensitive match; the first field with that name wins, and null means no such
        // field.
        for (Field field : fields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    @Override
    public List<Field> getFields() {
        return ImmutableUtils.immutable(fields);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public DriverType getEntityType() {
        return DefaultDriverTypes.SERVER;
    }

    public com.solberix.api.model.DataModel getDataModel() {
        Type[] types = EntityUtils.getTypes(this);
        TableData tableData = ServerTableUtils.getServerBITableData(name);
        DataModel frDataModel = createDataModel(tableData);
        // Unlike getRowIterator, a null raw model is not turned into an empty result: getOffset
        // throws TableEntityRuntimeException first.
        return getServerDataModel(types, frDataModel, getOffset(frDataModel));
    }

    private int[] getOffset(DataModel frDataModel) {
        try {
            if (null == frDataModel) {
                throw new TableEntityRuntimeException("get null datamodel for server data");
            }
            // Samples the model's columns and maps each entity field to its column index, throwing
            // if one is missing. For a stream model this opens it, reads at most one row and
            // closes it.
            ServerPersistentTable serverPersistentTable = ServerTableUtils.createPersistentTable(name, frDataModel);
            return ServerTableUtils.getFieldColOffset(fields, serverPersistentTable);
        } catch (TableDataException e) {
            // The checked TableDataException is wrapped, so callers of the public getters only see
            // an unchecked exception.
            throw new TableEntityRuntimeException("get datamodel for server data error!: " + e.getMessage(), e);
        }
    }

    private com.solberix.api.model.DataModel getServerDataModel(Type[] types, DataModel frDataModel, int[] fieldColOffset) {
        // Stream models take the stream preview path with a fixed 5000 argument; other models use
        // the plain column-offset model.
        if (ServerTableUtils.isBIStreamTableDataModel(frDataModel)) {
            return TableDataOffsetUtils.createColOffsetTableDataStreamPreviewDataModel(name, (AbstractStreamDataModel) frDataModel, 5000, types, fieldColOffset);
        } else {
            return TableDataOffsetUtils.createColOffsetTableDataDataModel(name, frDataModel, types, fieldColOffset);
        }
    }

    @Override
    public RowIterator getRowIterator() {
        Type[] types = EntityUtils.getTypes(this);
        TableData tableData = ServerTableUtils.getServerBITableData(name);
        DataModel frDataModel = createDataModel(tableData);
        // A null raw model yields an empty iterator that still carries the entity's column types,
        // rather than failing as getDataModel does.
        if (frDataModel == null) {
            return new DirectDataModelRowIterator(EmptyDataModel.create(), types);
        }
        // getOffset runs only after the null check, and for a stream model its one-row sampling
        // open and close happen before the iterator is created.
        if (ServerTableUtils.isBIStreamTableDataModel(frDataModel)) {
            return TableDataOffsetUtils.createColOffsetStreamDataRowIterator(name, (AbstractStreamDataModel) frDataModel, types, getOffset(frDataModel));
        } else {
            return new TableDataDataModelRowIterator(name, frDataModel, types, getOffset(frDataModel));
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality covers all four fields, matching hashCode, so two entities on the same table
        // with different aliases or parameter values are distinct.
        return o instanceof TableDataEntity &&
                AssistUtils.equals(alias, ((TableDataEntity) o).alias) &&
                AssistUtils.equals(fields, ((TableDataEntity) o).fields) &&
                AssistUtils.equals(name, ((TableDataEntity) o).name) &&
                AssistUtils.equals(parameterMap, ((TableDataEntity) o).parameterMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(alias, fields, name, parameterMap);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

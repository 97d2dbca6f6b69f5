/*
 * Base for handlers that rewrite operator settings after source fields have been renamed. All
 * state comes in through the constructor. The helpers use the old-to-new name map and tableName to
 * turn an old field id or name into the new one and to rewrite ${id} placeholders in expressions.
 * They also refresh the transfer names and field types of a join/union table from the entity
 * configuration. The getRefreshed methods return new values and leave unmapped input unchanged,
 * while the table refresh mutates the bean it is given.
 */
package com.solberix.direct.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.constant.Type;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractOperatorRefreshHandler {
    protected List<AnalysisField> resultFields;
    //原始字段名->新字段名
    protected LinkedHashMap<String, String> preOriginToNewFieldNameMap;
    //表头字段集合
    protected Set<String> resultFieldNames;
    //表名
    protected String tableName;
    /**
     * Supplies the EntityCreatorConfProvider, and is also passed along when field info is
     * requested.
     */
    protected EntityCreateContext createContext;

    /**
     * Turns table names into table ids, and turns the field ids stored on beans into real field
     * ids for the lookups below.
     */
    protected IdNameTranslator idNameTranslator;

    public AbstractOperatorRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap,
                                          Set<String> resultFieldNames, String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        this.resultFields = resultFields;
        this.preOriginToNewFieldNameMap = preOriginToNewFieldNameMap;
        this.resultFieldNames = resultFieldNames;
        this.tableName = tableName;
        this.createContext = createContext;
        this.idNameTranslator = idNameTranslator;
    }

    protected int translateFieldType(Type type) {
        return FieldUtils.translateType(type);
    }

    protected String createFieldId(String tableName, String name) {
        return ServiceFieldIdUtils.createFineFieldId(tableName, name);
    }

    /**
     * Without entry info nothing changes, even if field info exists. The table's transfer name
     * comes from the escape map under the table id; when that key is absent, the existing transfer
     * name is kept.
     */
    protected void refreshTransferNameAndFieldType(JoinUnionBeanValueTable table) {
        final String tableId = idNameTranslator.getTableId(table.getName());
        EntityCreatorConfProvider confProvider = createContext.getEntityCreatorConfProvider();
        Optional<EntryInfo> entryInfo = confProvider.getEntryInfo(tableId);
        Optional<FieldInfo> fieldInfo = confProvider.getFieldInfo(tableId, createContext);
        if (!entryInfo.isPresent()) {
            return;
        }
        Map<String, String> escapeMap = entryInfo.get().getEscapeMap();
        if (escapeMap.containsKey(tableId)) {
            table.setTransferName(escapeMap.get(tableId));
        }
        if (!fieldInfo.isPresent()) {
            return;
        }
        refreshFieldInfo(table, fieldInfo.get(), escapeMap);


    }

    protected void refreshFieldInfo(JoinUnionBeanValueTable table, FieldInfo fieldInfo, Map<String, String> escapeMap) {
        // Collectors.toMap throws IllegalStateException if the field info lists the same id twice.
        Map<String, Type> fieldTypeMap = Arrays.stream(fieldInfo.getFields()).collect(Collectors.toMap(Field::getID, Field::getType));
        List<JoinUnionBeanValueTableField> fields = table.getFields();
        for (JoinUnionBeanValueTableField field : fields) {
            // Both maps are looked up with the translated real id, not the id stored on the bean.
            // A field found in neither map keeps its transfer name and type.
            String fieldId = idNameTranslator.getRealFieldId(field.getId());
            if (escapeMap.containsKey(fieldId)) {
                field.setTransferName(escapeMap.get(fieldId));
            }
            if (fieldTypeMap.containsKey(fieldId)) {
                field.setType(translateFieldType(fieldTypeMap.get(fieldId)));
            }
        }
    }

    @Nullable
    protected String getRefreshedExpression(String expression) {
        if (StringUtils.isNotEmpty(expression)) {
            final String regex = "\\$\\{(.*?)\\}";
            final Pattern compile = Pattern.compile(regex);
            final Matcher matcher = compile.matcher(expression);
            // The matcher scans the original text, so a placeholder that appears twice is replaced
            // everywhere on its first hit, and the second replace finds nothing.
            while (matcher.find()) {
                final String fieldId = matcher.group(1);
                String fieldName = getDecodeFieldNameFromFineFieldId(fieldId);
                if (!preOriginToNewFieldNameMap.containsKey(fieldName)) {
                    continue;
                }
                final String replacement = getParaExpression(createFieldId(tableName, preOriginToNewFieldNameMap.get
                        (fieldName)));
                expression = expression.replace(getParaExpression(fieldId), replacement);
            }
        }
        return expression;
    }


    private String getParaExpression(String id) {
        return "${" + id + "}";
    }

    /**
     * The map is keyed by decoded field names, so the id is decoded first. A mapped name gets a
     * new id under this handler's tableName, whatever table the old id named; an unmapped name
     * keeps the original id.
     */
    protected String getRefreshedFieldId(String fieldId) {
        String fieldName = getDecodeFieldNameFromFineFieldId(fieldId);
        if (preOriginToNewFieldNameMap.containsKey(fieldName)) {
            String newFieldName = preOriginToNewFieldNameMap.get(fieldName);
            return createFieldId(tableName, newFieldName);
        }
        return fieldId;
    }

    protected String getDecodeFieldNameFromFineFieldId(String fieldId) {
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
    }

    protected String getRefreshedFieldName(String fieldName) {
        if (preOriginToNewFieldNameMap.containsKey(fieldName)) {
            return preOriginToNewFieldNameMap.get(fieldName);
        }
        return fieldName;
    }

    /**
     * A list that CollectionUtils.isEmpty reports as empty is returned as the same instance.
     * Otherwise the method returns a new list in which each id has been refreshed.
     */
    protected List<String> getRefreshedFieldIds(List<String> fieldIds) {
        if (CollectionUtils.isEmpty(fieldIds)) {
            return fieldIds;
        }
        return fieldIds.stream().map(this::getRefreshedFieldId).collect(Collectors.toList());
    }
}

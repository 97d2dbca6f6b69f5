/*
 * Rewrites the field references held in ETL operator settings after upstream fields have been
 * renamed, using preOriginToNewFieldNameMap from old field name to new name. Subclasses call the
 * protected helpers. getRefreshedFieldId decodes an id to its name, maps the name and rebuilds an
 * id under tableName. getRefreshedExpression does the same for each ${...} placeholder in a
 * formula, and getRefreshedFieldName maps plain names. refreshTransferNameAndFieldType separately
 * copies escape names and field types from the data source configuration onto a join or union
 * table.
 */
package com.solberix.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.constant.Type;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.id.IdNameTranslator;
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
    /**
     * Keyed by a field's decoded name before the operator and valued by its new name; a name
     * missing from this map is returned unchanged by every refresh helper.
     */
    protected LinkedHashMap<String, String> preOriginToNewFieldNameMap;
    protected Set<String> resultFieldNames;
    /**
     * Passed to createFieldId, so every rewritten id is built for this table rather than for the
     * table the old id came from.
     */
    protected String tableName;
    protected EntityCreateContext createContext;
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
     * Returns without changes when the table has no entry info. When field info alone is missing,
     * the table's transfer name is still set but its fields are skipped.
     */
    protected void refreshTransferNameAndFieldType(JoinUnionBeanValueTable table) {
        String tableId = idNameTranslator.getTableId(table.getName());
        EntityCreatorConfProvider confProvider = this.createContext.getEntityCreatorConfProvider();
        Optional<EntryInfo> entryInfo = confProvider.getEntryInfo(tableId);
        Optional<FieldInfo> fieldInfo = confProvider.getFieldInfo(tableId, this.createContext);
        if (!entryInfo.isPresent()) {
            return;
        }
        // One map serves both levels: the table id key gives the table's transfer name, and real
        // field id keys give field transfer names.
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
        // Collectors.toMap throws IllegalStateException if fieldInfo lists the same ID twice.
        Map<String, Type> fieldTypeMap = Arrays.stream(fieldInfo.getFields()).collect(Collectors.toMap(
                Field::getID, Field::getType));
        List<JoinUnionBeanValueTableField> fields = table.getFields();
        for (JoinUnionBeanValueTableField field : fields) {
            // Both escapeMap and fieldTypeMap are looked up by the translated real id, and a field
            // found in neither keeps its current transfer name and type.
            String fieldId = this.idNameTranslator.getRealFieldId(field.getId());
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
            String regex = "\\$\\{(.*?)\\}";
            Pattern p = Pattern.compile(regex);
            Matcher matcher = p.matcher(expression);
            while (matcher.find()) {
                String fieldId = matcher.group(1);
                String fieldName = getDecodeFieldNameFromFineFieldId(fieldId);
                if (!preOriginToNewFieldNameMap.containsKey(fieldName)) {
                    continue;
                }
                String replacement = getParaExpression(createFieldId(tableName, preOriginToNewFieldNameMap.get(fieldName)));
                expression = expression.replace(getParaExpression(fieldId), replacement);
            }
        }
        return expression;
    }

    private String getParaExpression(String id) {
        return "${" + id + "}";
    }

    /**
     * Example: an id decoding to "price", with price mapped to cost, becomes
     * createFieldId(tableName, "cost"). An unmapped name returns the original id untouched.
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
     * Otherwise a new list is built, so callers must store the result through the setter for it to
     * take effect.
     */
    protected List<String> getRefreshedFieldIds(List<String> fieldIds) {
        if (CollectionUtils.isEmpty(fieldIds)) {
            return fieldIds;
        }
        return fieldIds.stream().map(this::getRefreshedFieldId).collect(Collectors.toList());
    }


}

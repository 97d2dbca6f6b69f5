/*
 * Keeps a union operator aligned with the upstream fields. tables[i] and basis[i] describe input
 * i, where index 0 is the current input, and column j of every basis row maps to result[j].
 * refresh refreshes the ids and names of input 0 and appends upstream fields missing from basis[0]
 * to table 0, result and basis[0]. It pads every other basis row with placeholders so the columns
 * stay aligned. It then refreshes field types per table and sets each result type where all inputs
 * agree.
 */
package com.solberix.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanResult;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.processor.helper.FieldAliasCreator;
import com.solberix.burger.etl.impl.translator.ETLOperatorTranslatorHelper;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class UnionRefreshHandler extends AbstractOperatorRefreshHandler {

    public UnionRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames, String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(UnionBean operatorBean) {
        refreshSourceFieldId(operatorBean);
        UnionBeanValue unionBeanValue = operatorBean.getValue();
        List<UnionBeanResult> result = unionBeanValue.getResult();
        List<JoinUnionBeanValueTable> tables = unionBeanValue.getTables();
        List<List<String>> basis = unionBeanValue.getBasis();
        JoinUnionBeanValueTable currentTable = tables.get(0);
        // This is computed after refreshSourceFieldId, so basis[0] already holds refreshed ids
        // when names are compared.
        List<AnalysisField> fieldsNeedAdd = getFieldsNeedToAddToUnion(basis);
        addFieldToUnion(result, basis, currentTable, fieldsNeedAdd);
        // Each other row gets one placeholder per added field, which keeps every row as long as
        // basis[0]; refreshUnionResult indexes every row up to that length.
        for(int i = 1; i < basis.size(); i++){
            addEmptyBasis(basis.get(i), fieldsNeedAdd.size());
        }
        refreshUnionCurrentTableFieldType(currentTable);
        // Only the tables after the first go through the base-class refresh; table 0 takes its
        // types from the upstream fields just above.
        for (int i = 1; i < tables.size(); i++) {
            refreshTransferNameAndFieldType(tables.get(i));
        }
        refreshUnionResult(unionBeanValue);
    }

    private void refreshSourceFieldId(UnionBean operatorBean) {
        UnionBeanValue unionBeanValue = operatorBean.getValue();
        List<String> currentBasis = unionBeanValue.getBasis().get(0);
        // Only basis[0] and table 0 belong to the current input, so only their ids and names are
        // refreshed; row 0 is replaced with a new list.
        unionBeanValue.getBasis().set(0, currentBasis.stream().map(this::getRefreshedFieldId).collect(Collectors.toList()));
        JoinUnionBeanValueTable currentTable = unionBeanValue.getTables().get(0);
        List<JoinUnionBeanValueTableField> fields = currentTable.getFields();
        for (JoinUnionBeanValueTableField field : fields) {
            field.setId(getRefreshedFieldId(field.getId()));
            field.setName(getRefreshedFieldName(field.getName()));
        }
    }

    private void refreshUnionCurrentTableFieldType(JoinUnionBeanValueTable table) {
        Map<String, AnalysisField> fieldMap = resultFields.stream().collect(Collectors.toMap(AnalysisField::getName, f -> f));
        List<JoinUnionBeanValueTableField> fields = table.getFields();
        for (JoinUnionBeanValueTableField field : fields) {
            // The decoded name, not the raw id, is matched against upstream field names; a field
            // with no match keeps its type.
            String fieldId = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(field.getId());
            if (fieldMap.containsKey(fieldId)) {
                field.setType(translateFieldType(fieldMap.get(fieldId).getType()));
            }
        }
    }

    private void addEmptyBasis(List<String> basis, int num){
        for (int i = 0; i < num; i++){
            // This is a placeholder id. It adds a type in getUnionFieldTypes only if some table
            // field has this exact id.
            basis.add("__empty_field__");
        }
    }

    private void addFieldToUnion(List<UnionBeanResult> result, List<List<String>> basis, JoinUnionBeanValueTable currentTable, List<AnalysisField> fieldsNeedAdd) {
        List<JoinUnionBeanValueTableField> currentTableFields = currentTable.getFields();
        List<String> currentBasis = basis.get(0);
        // Aliases are chosen against the existing result names. The table field keeps the upstream
        // name, while the result row gets the alias as both its name and its transferName.
        FieldAliasCreator aliasCreator = new FieldAliasCreator(result.stream().map(UnionBeanResult::getName).collect(Collectors.toList()));
        for (AnalysisField field : fieldsNeedAdd) {
            String name = field.getName();
            String alias = aliasCreator.createAlias(name);
            String fieldId = createFieldId(tableName, name);
            int fieldType = translateFieldType(field.getType());
            JoinUnionBeanValueTableField tableField = getTableFieldToAdd(name, fieldId, fieldType);
            currentTableFields.add(tableField);
            UnionBeanResult beanResult = getResultToAdd(alias, fieldType);
            result.add(beanResult);
            // Appending to table 0, result and basis[0] in the same iteration keeps the new column
            // j aligned across all three.
            currentBasis.add(fieldId);
        }
    }

    private void refreshUnionResult(UnionBeanValue unionBeanValue) {
        // This builds one id-keyed map per table, in table order; toMap throws
        // IllegalStateException if a table has two fields with the same id.
        List<Map<String, JoinUnionBeanValueTableField>> tableFieldsMap = unionBeanValue.getTables().stream()
                .map(t -> t.getFields().stream().collect(Collectors.toMap(JoinUnionBeanValueTableField::getId, f -> f)))
                .collect(Collectors.toList());
        List<List<String>> basis = unionBeanValue.getBasis();
        List<UnionBeanResult> result = unionBeanValue.getResult();
        int tableSize = basis.size();
        // The length of basis[0] sets the column count, so every other basis row and result must
        // have at least that many entries.
        int fieldSize = basis.get(0).size();
        List<List<Integer>> fieldTypes = getUnionFieldTypes(tableFieldsMap, basis, tableSize, fieldSize);
        for (int i = 0; i < fieldSize; i++) {
            List<Integer> types = fieldTypes.get(i);
            // A type is applied only when all inputs agree. For example, [3, 3] sets 3, while [3,
            // 5] or an empty list leaves the result's type unchanged.
            if (new HashSet<>(types).size() == 1) {
                result.get(i).setType(types.get(0));
            }
        }
    }

    @NotNull
    private List<List<Integer>> getUnionFieldTypes(List<Map<String, JoinUnionBeanValueTableField>> tableFieldsMap, List<List<String>> basis, int tableSize, int fieldSize) {
        List<List<Integer>> fieldTypes = new ArrayList<>();
        for (int i = 0; i < fieldSize; i++) {
            fieldTypes.add(new ArrayList<>());
        }
        // Basis rows and field maps are paired by index, so there must be at least as many tables
        // as basis rows.
        for (int i = 0; i < tableSize; i++) {
            List<String> currentBasis = basis.get(i);
            Map<String, JoinUnionBeanValueTableField> currentFieldMap = tableFieldsMap.get(i);
            for (int j = 0; j < fieldSize; j++) {
                String fieldId = currentBasis.get(j);
                if (currentFieldMap.containsKey(fieldId)) {
                    fieldTypes.get(j).add(currentFieldMap.get(fieldId).getType());
                }
            }
        }
        return fieldTypes;
    }

    @NotNull
    private UnionBeanResult getResultToAdd(String alias, int fieldType) {
        UnionBeanResult beanResult = new UnionBeanResult();
        beanResult.setName(alias);
        beanResult.setTransferName(alias);
        beanResult.setType(fieldType);
        return beanResult;
    }

    @NotNull
    private JoinUnionBeanValueTableField getTableFieldToAdd(String name, String fieldId, int fieldType) {
        JoinUnionBeanValueTableField tableField = new JoinUnionBeanValueTableField();
        tableField.setName(name);
        tableField.setId(fieldId);
        tableField.setEnable(true);
        tableField.setType(fieldType);
        tableField.setUsable(true);
        return tableField;
    }

    @NotNull
    private List<AnalysisField> getFieldsNeedToAddToUnion(List<List<String>> basis) {
        List<String> currentBasisNames = ETLOperatorTranslatorHelper.translateFieldIdToName(basis).get(0);
        // Entries that translate to the placeholder are ignored. With upstream fields a, b, c and
        // row 0 names [a, placeholder], the fields b and c are returned.
        List<String> basisNames = currentBasisNames.stream().filter(b -> !CompareUtils.isEqual(b, "__empty_field__")).collect(Collectors.toList());
        return resultFields.stream()
                .filter(f -> !basisNames.contains(f.getName()))
                .collect(Collectors.toList());
    }
}

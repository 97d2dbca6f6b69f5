/*
 * Brings a union operator up to date with the current result fields, changing the bean in place.
 * First it re-maps input 0's field ids and names. Then it appends each result field that input 0's
 * column list lacks, and pads every other input's column list with placeholders so all lists keep
 * the same length. Last, it refreshes field types on each input and sets an output column's type
 * when its inputs agree. Tables, basis rows and result columns are matched by position: table i
 * goes with basis row i, and result column j with entry j of each row.
 */
package com.solberix.direct.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanResult;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.burger.etl.impl.processor.utils.FieldAliasCreator;
import com.solberix.direct.burger.etl.impl.translator.ETLOperatorTranslatorHelper;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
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
    public UnionRefreshHandler(List<AnalysisField> resultFields,
                               LinkedHashMap<String, String> preOriginToNewFieldNameMap,
                               Set<String> resultFieldNames,
                               String tableName,
                               EntityCreateContext createContext,
                               IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    /**
     * The order matters. Ids are re-mapped before the missing-field check, which reads names from
     * basis row 0. Columns are added and padded before refreshUnionResult takes basis row 0's
     * length as the column count. At least one table and one basis row are required, because index
     * 0 is read directly.
     */
    public void refresh(UnionBean operatorBean) {
        refreshSourceFieldId(operatorBean);
        UnionBeanValue unionBeanValue = operatorBean.getValue();

        List<UnionBeanResult> result = unionBeanValue.getResult();
        List<JoinUnionBeanValueTable> tables = unionBeanValue.getTables();
        List<List<String>> basis = unionBeanValue.getBasis();

        JoinUnionBeanValueTable currentTable = tables.get(0);
        List<AnalysisField> fieldsNeedAdd = getFieldsNeedToAddToUnion(basis);
        addFieldToUnion(result, basis, currentTable, fieldsNeedAdd);
        // Each added column gets one "__empty_field__" entry in every other basis row. With two
        // inputs and three added fields, row 1 grows by three placeholders.
        for (int i = 1; i < basis.size(); i++) {
            addEmptyBasis(basis.get(i), fieldsNeedAdd.size());
        }
        refreshUnionCurrentTableFieldType(currentTable);
        for (int i = 1; i < tables.size(); i++) {
            refreshTransferNameAndFieldType(tables.get(i));
        }
        refreshUnionResult(unionBeanValue);

    }

    /**
     * Only input 0 is re-mapped here, both its basis row and its table fields; the other inputs
     * are handled later by refreshTransferNameAndFieldType.
     */
    private void refreshSourceFieldId(UnionBean operatorBean) {
        UnionBeanValue unionBeanValue = operatorBean.getValue();
        List<String> currentBasis = unionBeanValue.getBasis().get(0);
        unionBeanValue.getBasis().set(0, currentBasis.stream().map(this::getRefreshedFieldId).collect(Collectors.toList()));
        JoinUnionBeanValueTable currentTable = unionBeanValue.getTables().get(0);
        List<JoinUnionBeanValueTableField> fields = currentTable.getFields();
        for (JoinUnionBeanValueTableField field : fields) {
            field.setId(getRefreshedFieldId(field.getId()));
            field.setName(getRefreshedFieldName(field.getName()));
        }
    }

    /**
     * Matches each field of input 0 to a result field by the name decoded from its id, and copies
     * that field's translated type; fields with no match keep their type. Collectors.toMap throws
     * IllegalStateException if two result fields share a name.
     */
    private void refreshUnionCurrentTableFieldType(JoinUnionBeanValueTable table) {
        Map<String, AnalysisField> fieldMap = resultFields.stream().collect(Collectors.toMap(AnalysisField::getName, f -> f));
        List<JoinUnionBeanValueTableField> fields = table.getFields();
        for (JoinUnionBeanValueTableField field : fields) {
            String fieldId = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(field.getId());
            if (fieldMap.containsKey(fieldId)) {
                field.setType(translateFieldType(fieldMap.get(fieldId).getType()));
            }
        }
    }

    private void addEmptyBasis(List<String> basis, int num) {
        for (int i = 0; i < num; i++) {
            basis.add("__empty_field__");
        }
    }

    /**
     * Each missing field is added at the same new position in input 0's fields, the result columns
     * and basis row 0, which keeps the three lists aligned. The table field keeps the plain name,
     * but the result column gets an alias unique among column names: if a column "sales" exists, a
     * new field "sales" becomes "sales1".
     */
    private void addFieldToUnion(List<UnionBeanResult> result, List<List<String>> basis, JoinUnionBeanValueTable currentTable, List<AnalysisField> fieldsNeedAdd) {
        List<JoinUnionBeanValueTableField> currentTableFields = currentTable.getFields();
        List<String> currentBasis = basis.get(0);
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
            currentBasis.add(fieldId);
        }
    }

    /**
     * For each column position, the types of the fields named there in every basis row are
     * gathered, and the result type is set only when exactly one distinct type was found. For
     * example, [2, 2] sets type 2, while [2, 3] or an empty list leaves the type unchanged. toMap
     * throws if one table holds two fields with the same id.
     */
    private void refreshUnionResult(UnionBeanValue unionBeanValue) {
        List<Map<String, JoinUnionBeanValueTableField>> tableFieldsMap = unionBeanValue.getTables().stream().map(t ->
                t.getFields().stream().collect(Collectors.toMap(JoinUnionBeanValueTableField::getId, f -> f))).collect(Collectors.toList());
        List<List<String>> basis = unionBeanValue.getBasis();
        List<UnionBeanResult> result = unionBeanValue.getResult();
        int tableSize = basis.size();
        int fieldSize = basis.get(0).size();
        List<List<Integer>> fieldTypes = getUnionFieldTypes(tableFieldsMap, basis, tableSize, fieldSize);
        for (int i = 0; i < fieldSize; i++) {
            List<Integer> types = fieldTypes.get(i);
            if (new HashSet<>(types).size() == 1) {
                result.get(i).setType(types.get(0));
            }
        }
    }

    /**
     * Returns one list per column position with the types found, in table order; basis entries
     * that are not among their table's field ids, such as placeholders, add nothing. Assumes there
     * are at least tableSize tables and that each basis row has at least fieldSize entries.
     */
    @NotNull
    private List<List<Integer>> getUnionFieldTypes(List<Map<String, JoinUnionBeanValueTableField>> tableFieldsMap, List<List<String>> basis, int tableSize, int fieldSize) {
        List<List<Integer>> fieldTypes = new ArrayList<>();
        for (int i = 0; i < fieldSize; i++) {
            fieldTypes.add(new ArrayList<>());
        }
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

    /**
     * Translates basis row 0 to names and drops the placeholders. It then returns, in their
     * original order, the result fields whose names are not among them.
     */
    @NotNull
    private List<AnalysisField> getFieldsNeedToAddToUnion(List<List<String>> basis) {
        List<String> currentBasisNames = ETLOperatorTranslatorHelper.translateFieldIdToName(basis).get(0);
        List<String> basisNames = currentBasisNames
                .stream()
                .filter(b -> !CompareUtils.isEqual(b, "__empty_field__"))
                .collect(Collectors.toList());
        return resultFields
                .stream()
                .filter(f -> !basisNames.contains(f.getName()))
                .collect(Collectors.toList());
    }
}

/*
 * Carries a union operator's output column names, one basis row of field ids per union input, and
 * per-input groups of tables; addExtra extends all three with hidden columns. Pre-hide fields go
 * to input 0. Hidden auth and relation field ids for input i (from 1) go to input i: auth fields
 * join that group's first table, and each relation field gets a new table of its own. Each new
 * column gets an alias that does not collide with existing names, and an alias-to-field-id entry
 * in one of three maps. Basis rows are padded with placeholders so the new columns line up
 * position by position.
 */
package com.solberix.direct.burger.etl.impl.translator.unionfieldinfo;

import com.solberix.direct.burger.etl.impl.translator.utils.HideFieldAliasCreator;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.utils.FieldIdUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionOperatorInfo {
    /**
     * Output column names; addExtra appends each hidden column's alias here in creation order.
     */
    private List<String> result;
    /**
     * Row i lists input i's field ids by output position, with placeholder entries where that
     * input supplies nothing.
     */
    private List<List<String>> basis;
    /**
     * Group i holds input i's tables; entry 0 is its main table, and addHideRelationFields appends
     * further single-field tables.
     */
    private List<List<UnionInfoTable>> tables;
    /**
     * Maps the alias of each pre-hide field to its field id; the next two maps do the same for
     * hidden auth and relation fields.
     */
    private Map<String, String> preHideNameToField = new HashMap<String, String>();
    private Map<String, String> authNameToField = new HashMap<String, String>();
    private Map<String, String> relationNameToField = new HashMap<String, String>();

    public UnionOperatorInfo() {
    }

    public UnionOperatorInfo(List<String> result, List<List<String>> basis, List<List<UnionInfoTable>> tables) {
        this.result = result;
        this.basis = basis;
        this.tables = tables;
    }

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }

    public List<List<String>> getBasis() {
        return basis;
    }

    public void setBasis(List<List<String>> basis) {
        this.basis = basis;
    }

    public List<List<UnionInfoTable>> getTables() {
        return tables;
    }

    public void setTables(List<List<UnionInfoTable>> tables) {
        this.tables = tables;
    }

    public Map<String, String> getAuthNameToField() {
        return authNameToField;
    }

    public void setAuthNameToField(Map<String, String> authNameToField) {
        this.authNameToField = authNameToField;
    }

    public Map<String, String> getRelationNameToField() {
        return relationNameToField;
    }

    public void setRelationNameToField(Map<String, String> relationNameToField) {
        this.relationNameToField = relationNameToField;
    }

    public Map<String, String> getPreHideNameToField() {
        return preHideNameToField;
    }

    public void setPreHideNameToField(Map<String, String> preHideNameToField) {
        this.preHideNameToField = preHideNameToField;
    }

    /**
     * Needs result, basis and tables set, with tables.get(0).get(0) and basis.get(0) present, and
     * needs at least hideAuthFieldIds.size() entries in basis, tables and hideRelationFieldIds.
     * Example: 2 fields, auth [[],[a],[b,c]] and relation [[],[r],[]] give totalSize 6. Row 0
     * gains 2 ids and 4 placeholders. Row 1 gains 2 placeholders, a, r, then 2 placeholders. Row 2
     * gains 4 placeholders, then b and c.
     */
    public void addExtra(List<AnalysisField> fields, List<List<String>> hideAuthFieldIds, List<List<String>> hideRelationFieldIds) {
        List<String> names = new ArrayList<String>();
        names.addAll(result);
        // Seeding the creator with the current result names keeps new aliases clear of existing
        // columns. One creator serves all three kinds, so they also stay unique among themselves.
        HideFieldAliasCreator aliasCreator = new HideFieldAliasCreator(names);
        int totalSize = getTotalSize(fields, hideAuthFieldIds, hideRelationFieldIds);
        UnionInfoTable currentTable = tables.get(0).get(0);
        String currentTableName = fineCurrentTableName(currentTable.getName(), currentTable.getFields());
        List<String> currentBasis = basis.get(0);
        addPreHideFields(fields, aliasCreator, currentTable, currentTableName, currentBasis);
        // Pre-hide columns take the first new positions, so input 0 pads over every later hidden
        // column.
        addEmptyBasis(currentBasis, totalSize - fields.size());
        for (int i = 1; i < hideAuthFieldIds.size(); i++) {
            List<String> tempBasis = basis.get(i);
            // The number of hidden columns placed before input i: the pre-hide fields plus the
            // auth and relation lists of inputs 0 to i-1.
            int offset = getOffset(i, fields, hideAuthFieldIds, hideRelationFieldIds);
            addEmptyBasis(tempBasis, offset);
            addHideAuthFields(hideAuthFieldIds, aliasCreator, i, tempBasis);
            addHideRelationFields(hideRelationFieldIds, aliasCreator, i, tempBasis);
            // Trailing placeholders cover the columns of later inputs, so this row also gains
            // exactly totalSize entries.
            addEmptyBasis(tempBasis, totalSize - offset - hideAuthFieldIds.get(i).size() - hideRelationFieldIds.get(i).size());
        }
    }

    private void addPreHideFields(List<AnalysisField> fields, HideFieldAliasCreator aliasCreator, UnionInfoTable currentTable, String currentTableName, List<String> currentBasis) {
        for (AnalysisField field : fields) {
            String name = field.getName();
            String alias = aliasCreator.createAlias(name);
            String fieldId = createFieldId(currentTableName, name);
            // The table, result, basis row and map are updated together for each field, keeping
            // alias, position and id matched.
            currentTable.addField(new UnionField(fieldId, name, 0, true, true));
            result.add(alias);
            currentBasis.add(fieldId);
            preHideNameToField.put(alias, fieldId);
        }
    }

    private void addHideAuthFields(List<List<String>> hideAuthFieldIds, HideFieldAliasCreator aliasCreator, int index, List<String> tempBasis) {
        for (String fieldId : hideAuthFieldIds.get(index)) {
            // The display name comes from the real field id, but tables, basis and map store the
            // fine field id from the translator provider.
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            String alias = aliasCreator.createAlias(fieldName);
            String fineFieldId = IdNameTranslatorFactory.getProvider().getFineFieldId(fieldId);
            tables.get(index).get(0).addField(new UnionField(fineFieldId, fieldName, 0, true, true));
            result.add(alias);
            tempBasis.add(fineFieldId);
            authNameToField.put(alias, fineFieldId);
        }
    }

    private void addHideRelationFields(List<List<String>> hideRelationFieldIds, HideFieldAliasCreator aliasCreator, int index, List<String> tempBasis) {
        for (String fieldId : hideRelationFieldIds.get(index)) {
            // Each relation field gets its own table, named after the table id found in the field
            // id, appended to group index.
            UnionInfoTable otherTable = new UnionInfoTable();
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            String alias = aliasCreator.createAlias(fieldName);
            otherTable.setName(IdNameTranslatorFactory.getProvider().getTableName(FieldIdUtils.getTableIdByFieldID(fieldId)));
            String fineFieldId = IdNameTranslatorFactory.getProvider().getFineFieldId(fieldId);
            otherTable.addField(new UnionField(fineFieldId, fieldName, 0, true, true));
            tables.get(index).add(otherTable);
            result.add(alias);
            tempBasis.add(fineFieldId);
            relationNameToField.put(alias, fineFieldId);
        }
    }

    private String fineCurrentTableName(String name, List<UnionField> fields) {
        // the table id of the first field, if there is one
        for (UnionField field : fields) {
            return FieldIdUtils.getTableIdByFieldID(field.getId());
        }
        return name;
    }

    private String createFieldId(String currentTableName, String name) {
        return FieldIdUtils.createRealFieldId(currentTableName, name);
    }

    /**
     * Pads a row with placeholder ids; a zero or negative num adds nothing.
     */
    private void addEmptyBasis(List<String> basis, int num) {
        for (int i = 0; i < num; i++) {
            basis.add("__empty_field__");
        }
    }

    private int getTotalSize(List<AnalysisField> fields, List<List<String>> hideAuthFieldIds, List<List<String>> hideRelationFieldIds) {
        int size = fields.size();
        for (List<String> temp : hideAuthFieldIds) {
            size += temp.size();
        }
        for (List<String> temp : hideRelationFieldIds) {
            size += temp.size();
        }
        return size;
    }

    /**
     * subList(0, i) covers inputs 0 to i-1, so i must not exceed either list's size.
     */
    private int getOffset(int i, List<AnalysisField> fields, List<List<String>> hideAuthFieldIds, List<List<String>> hideRelationFieldIds) {
        if (i > 0) {
            return getTotalSize(fields, hideAuthFieldIds.subList(0, i), hideRelationFieldIds.subList(0, i));
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnionOperatorInfo && AssistUtils.equals(result, ((UnionOperatorInfo) o).result) && AssistUtils.equals(basis, ((UnionOperatorInfo) o).basis)
                && AssistUtils.equals(tables, ((UnionOperatorInfo) o).tables) && AssistUtils.equals(preHideNameToField, ((UnionOperatorInfo) o).preHideNameToField)
                && AssistUtils.equals(authNameToField, ((UnionOperatorInfo) o).authNameToField) && AssistUtils.equals(relationNameToField, ((UnionOperatorInfo) o).relationNameToField);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(result, basis, tables, preHideNameToField, authNameToField, relationNameToField);
    }

    @Override
    public String toString() {
        return "UnionOperatorInfo{" +
                "result=" + result +
                ", basis=" + basis +
                ", tables=" + tables +
                ", preHideNameToField=" + preHideNameToField +
                ", authNameToField=" + authNameToField +
                ", relationNameToField=" + relationNameToField +
                '}';
    }
}

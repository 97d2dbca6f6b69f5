/*
 * Collects the parts of a join operation: the result columns, the source tables with their fields,
 * the join basis and a style number, plus three maps that record where each added hidden column
 * came from. After construction, addExtra appends hidden columns in a fixed order: pre-hidden
 * fields, then auth fields, then relation fields. All of them are named through one alias creator,
 * which is given the existing result names. Auth fields go into the first table, while each
 * relation field gets a new table of its own.
 */
package com.solberix.burger.etl.impl.translator.fieldinfo.join;

import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.processor.helper.HideFieldAliasCreator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinField;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinOperatorInfo {
    /**
     * The no-argument constructor leaves this null, so it must be set before addExtra, which
     * iterates over it and appends to it.
     */
    private List<JoinItem> result;
    /**
     * getTable, getBaseTable and addHideAuthFields all treat the first entry as the base table.
     */
    private List<JoinInfoTable> tables = new ArrayList<JoinInfoTable>();
    private List<List<String>> basis;
    private int style;
    /**
     * Maps each alias to the original field name for pre-hidden fields. The auth and relation maps
     * instead map each alias to a field id.
     */
    private Map<String, String> preHideNameToField = new HashMap<String, String>();
    private Map<String, String> authNameToField = new HashMap<String, String>();
    private Map<String, String> relationNameToField = new HashMap<String, String>();

    public JoinOperatorInfo() {
    }

    public JoinOperatorInfo(List<JoinItem> result, List<JoinInfoTable> baseTable, List<List<String>> basis, int style) {
        this.result = result;
        this.tables = baseTable;
        this.basis = basis;
        this.style = style;
    }

    public List<JoinItem> getResult() {
        return result;
    }

    public void setResult(List<JoinItem> result) {
        this.result = result;
    }

    /**
     * Same as getBaseTable. Both throw IndexOutOfBoundsException when the table list is empty.
     */
    public JoinInfoTable getTable() {
        return tables.get(0);
    }

    public JoinInfoTable getBaseTable() {
        return tables.get(0);
    }

    public void addTable(JoinInfoTable table) {
        this.tables.add(table);
    }

    public List<JoinInfoTable> getTables() {
        return tables;
    }

    public void setTables(List<JoinInfoTable> tables) {
        this.tables = tables;
    }

    public List<List<String>> getBasis() {
        return basis;
    }

    public void setBasis(List<List<String>> basis) {
        this.basis = basis;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Map<String, String> getAuthNameToField() {
        return authNameToField;
    }

    public void setAuthNameToField(Map<String, String> authNameToField) {
        this.authNameToField = authNameToField;
    }

    public Map<String, String> getPreHideNameToField() {
        return preHideNameToField;
    }

    public void setPreHideNameToField(Map<String, String> preHideNameToField) {
        this.preHideNameToField = preHideNameToField;
    }

    public Map<String, String> getRelationNameToField() {
        return relationNameToField;
    }

    public void setRelationNameToField(Map<String, String> relationNameToField) {
        this.relationNameToField = relationNameToField;
    }

    public void addExtra(List<AnalysisField> preHideField, List<String> hideAuthField, List<String> relationFields) {
        // The alias creator receives both the output name and the column name of every current
        // item as existing names.
        List<String> existFieldNames = new ArrayList<String>();
        for (JoinItem item : result) {
            existFieldNames.add(item.getName());
            existFieldNames.add(item.getColumnName());
        }
        // The three passes share this one creator and run in this order: pre-hidden, auth, then
        // relation fields.
        HideFieldAliasCreator aliasCreator = new HideFieldAliasCreator(existFieldNames);
        addPreHideFields(preHideField, aliasCreator);
        addHideAuthFields(hideAuthField, aliasCreator);
        addHideRelationFields(relationFields, aliasCreator);
    }

    private void addHideRelationFields(List<String> relationFields, HideFieldAliasCreator aliasCreator) {
        // For each relation field id, the field name is taken from the id and aliased. The alias
        // becomes the only field of a new table, named with the provider's table name for that
        // id's table. The result also gets an item whose name and column are both the alias.
        for (String unDisplayFieldId : relationFields) {
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(unDisplayFieldId);
            String hideFieldName = aliasCreator.createAlias(fieldName);
            JoinInfoTable joinTable = new JoinInfoTable();
            joinTable.setName(IdNameTranslatorFactory.getProvider().getTableName(FieldIdUtils.getTableIdByFieldID(unDisplayFieldId)));
            joinTable.addField(new JoinField(IdNameTranslatorFactory.getProvider().getFineFieldId(unDisplayFieldId), hideFieldName, true, true, 0));
            this.tables.add(joinTable);
            result.add(new JoinItem(hideFieldName, hideFieldName, false, 0));
            relationNameToField.put(hideFieldName, unDisplayFieldId);
        }
    }

    private void addHideAuthFields(List<String> hideAuthField, HideFieldAliasCreator aliasCreator) {
        // Each auth field becomes a result item named by its alias and a new field on the base
        // table, so at least one table must exist before this runs.
        for (String fieldId : hideAuthField) {
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            String aliasName = aliasCreator.createAlias(fieldName);
            result.add(new JoinItem(aliasName, aliasName, false, 0));
            this.tables.get(0).addField(new JoinField(IdNameTranslatorFactory.getProvider().getFineFieldId(fieldId), aliasName, true, true, 0));
            authNameToField.put(aliasName, fieldId);
        }
    }

    private void addPreHideFields(List<AnalysisField> preHideField, HideFieldAliasCreator aliasCreator) {
        for (AnalysisField field : preHideField) {
            String name = field.getName();
            String hideFieldName = aliasCreator.createAlias(name);
            // Pre-hidden fields add only a result item, with the alias as output name and the
            // original name as column; no table field is added.
            result.add(new JoinItem(hideFieldName, name, true, 0));
            preHideNameToField.put(hideFieldName, name);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JoinOperatorInfo &&
                AssistUtils.equals(style,  ((JoinOperatorInfo) o).style) &&
                AssistUtils.equals(result,  ((JoinOperatorInfo) o).result) &&
                AssistUtils.equals(tables,  ((JoinOperatorInfo) o).tables) &&
                AssistUtils.equals(basis, ((JoinOperatorInfo) o).basis) &&
                AssistUtils.equals(preHideNameToField, ((JoinOperatorInfo) o).preHideNameToField )&&
                AssistUtils.equals(authNameToField, ((JoinOperatorInfo) o).authNameToField) &&
                AssistUtils.equals(relationNameToField , ((JoinOperatorInfo) o).relationNameToField);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(style, result, tables, basis, preHideNameToField, authNameToField, relationNameToField);
    }

    /**
     * Prints only authNameToField of the three maps, although equals and hashCode use all of them.
     */
    @Override
    public String toString() {
        return "JoinOperatorInfo{" +
                "result=" + result +
                ", tables=" + tables +
                ", basis=" + basis +
                ", style=" + style +
                ", authNameToField=" + authNameToField +
                '}';
    }
}

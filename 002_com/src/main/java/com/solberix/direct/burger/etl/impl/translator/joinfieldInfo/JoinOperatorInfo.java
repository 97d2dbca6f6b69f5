/*
 * Describes a join through its result columns (JoinItem), participating tables (base table first),
 * basis string lists and a style number. addExtra appends hidden columns after the ordinary result
 * is set. It first collects the existing result names into one HideFieldAliasCreator, then runs
 * the pre-hide, auth and relation steps in that order. Each step appends result items and records
 * alias-to-source entries in its own map. equals and hashCode cover all seven fields.
 */
package com.solberix.direct.burger.etl.impl.translator.joinfieldInfo;

import com.solberix.direct.burger.etl.impl.translator.utils.HideFieldAliasCreator;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.utils.FieldIdUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinOperatorInfo {

    /**
     * Has no default, so it stays null until setResult or the four-argument constructor supplies
     * it.
     */
    private List<JoinItem> result;

    /**
     * Index 0 is the base table that auth hide fields are attached to. Relation hide fields append
     * further tables after it.
     */
    private List<JoinInfoTable> tables = new ArrayList<JoinInfoTable>();

    private List<List<String>> basis;
    private int style;

    /**
     * Maps each pre-hide alias to the source field name.
     */
    private Map<String, String> preHideNameToField = new HashMap<String, String>();

    /**
     * The auth map and the relation map both hold full field ids as their values, keyed by alias.
     */
    private Map<String, String> authNameToField = new HashMap<String, String>();
    private Map<String, String> relationNameToField = new HashMap<String, String>();


    public JoinOperatorInfo() {
    }

    public JoinOperatorInfo(List<JoinItem> result, List<JoinInfoTable> tables, List<List<String>> basis, int style) {
        this.result = result;
        this.tables = tables;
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
     * Same as getBaseTable. Both throw IndexOutOfBoundsException when no table has been added.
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

    /**
     * Requires result to be set; a null result throws NullPointerException in the first loop. The
     * alias creator is seeded with the current result names and then shared by all three steps.
     * For example, with two auth field ids and one relation field id, result gains three items,
     * the base table gains two fields, and one new table is appended.
     */
    public void addExtra(List<AnalysisField> fields, List<String> hideAuthFieldIds, List<String> hideRelationFieldIds) {
        List<String> names = new ArrayList<String>();
        for (JoinItem item : result) {
            names.add(item.getName());
        }
        HideFieldAliasCreator aliasCreator = new HideFieldAliasCreator(names);
        addPreHideFields(fields, aliasCreator);
        addHideAuthFields(hideAuthFieldIds, aliasCreator);
        addHideRelationFields(hideRelationFieldIds, aliasCreator);
    }

    /**
     * Each relation field gets its own new single-field table. The table's name is looked up from
     * the field's table id through the IdNameTranslatorFactory provider, so the field is not added
     * to the base table.
     */
    private void addHideRelationFields(List<String> hideRelationFieldIds, HideFieldAliasCreator aliasCreator) {
        for (String fieldId : hideRelationFieldIds) {
            String name = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            String alias = aliasCreator.createAlias(name);
            JoinInfoTable table = new JoinInfoTable();
            table.setName(IdNameTranslatorFactory.getProvider()
                    .getTableName(FieldIdUtils.getTableIdByFieldID(fieldId)));
            table.addField(new JoinField(IdNameTranslatorFactory.getProvider().getFineFieldId(fieldId),
                    name, true, true, 0));
            tables.add(table);
            // Added with isLeft false. The alias maps back to the full field id, not to the bare
            // name.
            result.add(new JoinItem(alias, name, false, 0));
            relationNameToField.put(alias, fieldId);
        }
    }

    /**
     * Auth fields are attached to the existing base table instead of a new table, so tables must
     * already hold at least one entry.
     */
    private void addHideAuthFields(List<String> hideAuthFieldIds, HideFieldAliasCreator aliasCreator) {
        for (String fieldId : hideAuthFieldIds) {
            String name = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            String alias = aliasCreator.createAlias(name);
            result.add(new JoinItem(alias, name, false, 0));
            getBaseTable().addField(new JoinField(IdNameTranslatorFactory.getProvider().getFineFieldId(fieldId),
                    name, true, true, 0));
            authNameToField.put(alias, fieldId);
        }
    }

    /**
     * Pre-hide fields only add result items with isLeft true and a map entry. They change no
     * table.
     */
    private void addPreHideFields(List<AnalysisField> fields, HideFieldAliasCreator aliasCreator) {
        for (AnalysisField field : fields) {
            String name = field.getName();
            String alias = aliasCreator.createAlias(name);
            result.add(new JoinItem(alias, name, true, 0));
            preHideNameToField.put(alias, name);
        }
    }

    @Override
    public boolean equals(Object o) {
        // All three name-to-field maps take part, so two infos with the same result and tables but
        // different hidden-field mappings are not equal.
        return o instanceof JoinOperatorInfo && AssistUtils.equals(style, ((JoinOperatorInfo) o).style)
                && AssistUtils.equals(result, ((JoinOperatorInfo) o).result)
                && AssistUtils.equals(tables, ((JoinOperatorInfo) o).tables)
                && AssistUtils.equals(basis, ((JoinOperatorInfo) o).basis)
                && AssistUtils.equals(preHideNameToField, ((JoinOperatorInfo) o).preHideNameToField)
                && AssistUtils.equals(authNameToField, ((JoinOperatorInfo) o).authNameToField)
                && AssistUtils.equals(relationNameToField, ((JoinOperatorInfo) o).relationNameToField);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(style, result, tables, basis, preHideNameToField, authNameToField,
                relationNameToField);
    }

    /**
     * Prints authNameToField but neither preHideNameToField nor relationNameToField.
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

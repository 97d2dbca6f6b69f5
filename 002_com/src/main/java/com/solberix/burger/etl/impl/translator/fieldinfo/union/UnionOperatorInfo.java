/*
 * Extends a union operator's column layout with hidden extra columns, keeping the output names,
 * the per-input field-id rows and the per-input tables in step. addExtra is the only entry point.
 * It needs result, basis and tables to be set first, either through the three-argument constructor
 * or the setters. Pre-hide fields go into input 0. Auth and relation fields go into inputs 1 and
 * up. Every row receives the same number of new slots, and slots that belong to another input are
 * filled with the "__empty_field__" placeholder. The three maps record each new alias against the
 * field id it was given, grouped by the kind of field that produced it.
 */
package com.solberix.burger.etl.impl.translator.fieldinfo.union;

import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.processor.helper.HideFieldAliasCreator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionField;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UnionOperatorInfo {
    /**
     * Output column names. addExtra appends one alias for each added field, in the same order as
     * the new slots in the basis rows.
     */
    private List<String> result;
    /**
     * One row of field ids per input. Row i lines up with tables.get(i) and with index i of the
     * hide-id lists passed to addExtra.
     */
    private List<List<String>> basis;
    /**
     * Tables per input. The first table of each input receives the pre-hide or auth fields, and
     * each relation field gets its own table appended here.
     */
    private List<List<UnionInfoTable>> tables;
    /**
     * Maps from alias to field id for the pre-hide fields, the auth fields and the relation
     * fields, filled in that order by addExtra.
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
        return this.result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }

    public List<List<String>> getBasis() {
        return this.basis;
    }

    public void setBasis(List<List<String>> basis) {
        this.basis = basis;
    }

    public List<List<UnionInfoTable>> getTables() {
        return this.tables;
    }

    public void setTables(List<List<UnionInfoTable>> tables) {
        this.tables = tables;
    }

    public Map<String, String> getAuthNameToField() {
        return this.authNameToField;
    }

    public void setAuthNameToField(Map<String, String> authNameToField) {
        this.authNameToField = authNameToField;
    }

    public Map<String, String> getRelationNameToField() {
        return this.relationNameToField;
    }

    public void setRelationNameToField(Map<String, String> relationNameToField) {
        this.relationNameToField = relationNameToField;
    }

    public Map<String, String> getPreHideNameToField() {
        return this.preHideNameToField;
    }

    public void setPreHideNameToField(Map<String, String> preHideNameToField) {
        this.preHideNameToField = preHideNameToField;
    }

    /**
     * Appends totalSize new slots to row 0 and to rows 1 through hideAuthFieldIds.size()-1. In
     * each row, the input's own ids sit at its offset and placeholders fill the rest. For example,
     * with 2 fields, auth [[],[a],[b,c]] and relation [[],[r],[]], totalSize is 6. Row 0 gets 2
     * ids and 4 placeholders. Row 1 gets offset 2, then a and r, then 2 placeholders. Row 2 gets
     * offset 4, then b and c, then 0 placeholders. Entry 0 of each hide list is counted in the
     * sizes but never added. This requires the basis and tables lists, and hideRelationFieldIds,
     * to have at least hideAuthFieldIds.size() entries.
     */
    public void addExtra(List<AnalysisField> fields, List<List<String>> hideAuthFieldIds, List<List<String>> hideRelationFieldIds) {
        // Seeds the alias creator with the existing output names, so aliases are created with
        // those names in view.
        List<String> names = new ArrayList<String>();
        names.addAll(this.result);
        HideFieldAliasCreator aliasCreator = new HideFieldAliasCreator(names);
        int totalSize = this.getTotalSize(fields, hideAuthFieldIds, hideRelationFieldIds);
        // Pre-hide fields are attached to the first table of input 0.
        UnionInfoTable currentTable = this.tables.get(0).get(0);
        String currentTableName = this.fineCurrentTableName(currentTable.getName(), currentTable.getFields());
        List<String> currentBasis = this.basis.get(0);
        this.addPreHideFields(fields, aliasCreator, currentTable, currentTableName, currentBasis);
        addEmptyBasis(currentBasis, totalSize - fields.size());

        for (int i = 1; i < hideAuthFieldIds.size(); ++i) {
            List<String> tempBasis = this.basis.get(i);
            int offset = this.getOffset(i, fields, hideAuthFieldIds, hideRelationFieldIds);
            addEmptyBasis(tempBasis, offset);
            this.addHideAuthFields(hideAuthFieldIds, aliasCreator, i, tempBasis);
            this.addHideRelationFields(hideRelationFieldIds, aliasCreator, i, tempBasis);
            addEmptyBasis(tempBasis, totalSize - offset - hideAuthFieldIds.get(i).size() - hideRelationFieldIds.get(i).size());
        }

    }

    /**
     * For each field, builds a real field id from the resolved table name and the field's name.
     * The new UnionField carries the field's own name, while result and the map use the alias.
     */
    private void addPreHideFields(List<AnalysisField> fields, HideFieldAliasCreator aliasCreator, UnionInfoTable currentTable, String currentTableName, List<String> currentBasis) {
        Iterator<AnalysisField> iterator = fields.iterator();

        while (iterator.hasNext()) {
            AnalysisField field = iterator.next();
            String name = field.getName();
            String alias = aliasCreator.createAlias(name);
            String fieldId = this.createFieldId(currentTableName, name);
            currentTable.addField(new UnionField(fieldId, name, 0, true, true));
            this.result.add(alias);
            currentBasis.add(fieldId);
            this.preHideNameToField.put(alias, fieldId);
        }

    }

    /**
     * Resolves each raw id to the provider's fine field id. The field is added under its alias to
     * the first table of the input, and its slot in the basis row is that fine id.
     */
    private void addHideAuthFields(List<List<String>> hideAuthFieldIds, HideFieldAliasCreator aliasCreator, int index, List<String> tempBasis) {
        Iterator<String> iterator = hideAuthFieldIds.get(index).iterator();

        while (iterator.hasNext()) {
            String fieldId = iterator.next();
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            String alias = aliasCreator.createAlias(fieldName);
            String fineFieldId = IdNameTranslatorFactory.getProvider().getFineFieldId(fieldId);
            this.tables.get(index).get(0).addField(new UnionField(fineFieldId, alias, 0, true, true));
            this.result.add(alias);
            tempBasis.add(fineFieldId);
            this.authNameToField.put(alias, fineFieldId);
        }

    }

    /**
     * Each relation field gets a new table whose name the provider looks up from the field's table
     * id, so one input can end up with several extra tables.
     */
    private void addHideRelationFields(List<List<String>> hideRelationFieldIds, HideFieldAliasCreator aliasCreator, int index, List<String> tempBasis) {
        Iterator<String> iterator = hideRelationFieldIds.get(index).iterator();

        while (iterator.hasNext()) {
            String fieldId = iterator.next();
            UnionInfoTable otherTable = new UnionInfoTable();
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            String alias = aliasCreator.createAlias(fieldName);
            otherTable.setName(IdNameTranslatorFactory.getProvider().getTableName(FieldIdUtils.getTableIdByFieldID(fieldId)));
            String fineFieldId = IdNameTranslatorFactory.getProvider().getFineFieldId(fieldId);
            otherTable.addField(new UnionField(fineFieldId, alias, 0, true, true));
            this.tables.get(index).add(otherTable);
            this.result.add(alias);
            tempBasis.add(fineFieldId);
            this.relationNameToField.put(alias, fineFieldId);
        }

    }

    /**
     * Derives the table id from the first field's id when the table already has fields, and falls
     * back to the table's name when it has none.
     */
    private String fineCurrentTableName(String name, List<UnionField> fields) {
        Iterator<UnionField> iterator = fields.iterator();
        if (iterator.hasNext()) {
            UnionField field = iterator.next();
            return FieldIdUtils.getTableIdByFieldID(field.getId());
        } else {
            return name;
        }
    }

    private String createFieldId(String currentTableName, String name) {
        return FieldIdUtils.createRealFieldId(currentTableName, name);
    }

    /**
     * Pads a row with num placeholders; a num of zero or less adds nothing.
     */
    private void addEmptyBasis(List<String> basis, int num) {
        for (int i = 0; i < num; ++i) {
            basis.add("__empty_field__");
        }

    }

    /**
     * Sums the pre-hide field count with every inner list of both hide lists, including entry 0.
     */
    private int getTotalSize(List<AnalysisField> fields, List<List<String>> hideAuthFieldIds, List<List<String>> hideRelationFieldIds) {
        int size = fields.size();
        Iterator<List<String>> iterator = hideAuthFieldIds.iterator();

        List<String> temp;
        while (iterator.hasNext()) {
            temp = iterator.next();
            size += temp.size();
        }

        iterator = hideRelationFieldIds.iterator();

        while (iterator.hasNext()) {
            temp = iterator.next();
            size += temp.size();
        }

        return size;
    }

    /**
     * Counts the slots that come before input i: the pre-hide fields plus the auth and relation
     * lists for indices 0 to i-1, since subList excludes i.
     */
    private int getOffset(int i, List<AnalysisField> fields, List<List<String>> hideAuthFieldIds, List<List<String>> hideRelationFieldIds) {
        return i > 0 ? this.getTotalSize(fields, hideAuthFieldIds.subList(0, i), hideRelationFieldIds.subList(0, i)) : 0;
    }

    /**
     * Compares every field, including the three alias maps, so two infos with the same layout but
     * different recorded aliases are not equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UnionOperatorInfo && AssistUtils.equals(this.result, ((UnionOperatorInfo) o).result) && AssistUtils.equals(this.basis, ((UnionOperatorInfo) o).basis) && AssistUtils.equals(this.tables, ((UnionOperatorInfo) o).tables) && AssistUtils.equals(this.preHideNameToField, ((UnionOperatorInfo) o).preHideNameToField) && AssistUtils.equals(this.authNameToField, ((UnionOperatorInfo) o).authNameToField) && AssistUtils.equals(this.relationNameToField, ((UnionOperatorInfo) o).relationNameToField);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(result, basis, tables, preHideNameToField, authNameToField, relationNameToField);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

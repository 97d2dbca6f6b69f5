/*
 * Represents a table built the old way: parent tables, a list of operators, field lists before and
 * after them, a dummy flag and a parent id. A nested class holds one field's settings. clone
 * copies every list, including each inner list of the before-fields, while equals and hashCode
 * cover all added state.
 */
package com.solberix.common.api.vo.table;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.foundation.constant.BICommonConstants;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A table of the old ETL: parent tables run through ETL operators.
 */
public class FineOldETLTable extends AbstractFineTable {
    private List<FineBusinessTable> parentTables = new ArrayList<>();
    private List<OperatorBean> etlOperators = new ArrayList<>();
    /**
     * One inner list per entry, so the outer list holds several field lists. An inner list may be
     * null, and clone keeps such entries null.
     */
    private List<List<FineOldETLField>> beforFields = new ArrayList<>();
    private List<FineOldETLField> afterFields = new ArrayList<>();
    private boolean dummy;
    private String dummyParentId;

    public FineOldETLTable() {
    }

    /**
     * A field of an old ETL table, with its type as the int code of the field type.
     */
    public static class FineOldETLField implements java.io.Serializable {
        private String fieldName;
        private int fieldType;
        private boolean used;
        private boolean hidden;
        private int groupType;

        /**
         * Leaves every value at its default: a null name, 0 codes and false flags.
         */
        public FineOldETLField() {
        }

        public FineOldETLField(String fieldName, int fieldType, boolean used, boolean hidden, int groupType) {
            this.fieldName = fieldName;
            this.fieldType = fieldType;
            this.used = used;
            this.hidden = hidden;
            this.groupType = groupType;
        }

        public String getFieldName() {
            return fieldName;
        }

        public int getFieldType() {
            return fieldType;
        }

        public boolean isUsed() {
            return used;
        }

        public boolean isHidden() {
            return hidden;
        }

        public int getGroupType() {
            return groupType;
        }
    }

    @Override
    public int getType() {
        return BICommonConstants.TABLE.OLD_ETL;
    }

    @Override
    public <T> T accept(FineBusinessTableVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    public FineOldETLTable clone() {
        // After the base clone, every added field still points at the original's objects. Each
        // list is replaced below, while the dummy flag and the parent id are copied as values.
        FineOldETLTable clone = (FineOldETLTable) super.clone();
        clone.parentTables = parentTables == null ? null : new ArrayList<>(parentTables);
        clone.etlOperators = etlOperators == null ? null : new ArrayList<>(etlOperators);
        clone.afterFields = afterFields == null ? null : new ArrayList<>(afterFields);
        // A one-level copy would leave the clone and the original sharing inner lists. Copying
        // each one means that, for [[x], [y, z]], adding to the clone's second list leaves the
        // original at [y, z]. When beforFields is null, the clone keeps the null from the base
        // clone.
        if (beforFields != null) {
            List<List<FineOldETLField>> copy = new ArrayList<>();
            for (List<FineOldETLField> fields : beforFields) {
                copy.add(fields == null ? null : new ArrayList<>(fields));
            }
            clone.beforFields = copy;
        }
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        FineOldETLTable that = (FineOldETLTable) o;
        // parentTables compare through each parent's own equals, so the check descends into the
        // parents' state.
        return Objects.equals(parentTables, that.parentTables) && Objects.equals(etlOperators, that.etlOperators) && Objects.equals(beforFields, that.beforFields) && Objects.equals(afterFields, that.afterFields) && dummy == that.dummy && Objects.equals(dummyParentId, that.dummyParentId);
    }

    @Override
    public int hashCode() {
        // Hashes every added field alongside the base hash, matching the fields equals compares.
        return Objects.hash(super.hashCode(), parentTables, etlOperators, beforFields, afterFields, dummy, dummyParentId);
    }

    public List<FineBusinessTable> getParentTables() {
        return parentTables;
    }

    public void setParentTables(List<FineBusinessTable> parentTables) {
        this.parentTables = parentTables;
    }

    public List<OperatorBean> getEtlOperators() {
        return etlOperators;
    }

    public void setEtlOperators(List<OperatorBean> etlOperators) {
        this.etlOperators = etlOperators;
    }

    public List<List<FineOldETLField>> getBeforFields() {
        return beforFields;
    }

    public void setBeforFields(List<List<FineOldETLField>> beforFields) {
        this.beforFields = beforFields;
    }

    public List<FineOldETLField> getAfterFields() {
        return afterFields;
    }

    public void setAfterFields(List<FineOldETLField> afterFields) {
        this.afterFields = afterFields;
    }

    public boolean isDummy() {
        return dummy;
    }

    public void setDummy(boolean dummy) {
        this.dummy = dummy;
    }

    public String getDummyParentId() {
        return dummyParentId;
    }

    public void setDummyParentId(String dummyParentId) {
        this.dummyParentId = dummyParentId;
    }
}

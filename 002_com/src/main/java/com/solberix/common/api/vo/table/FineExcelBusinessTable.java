/*
 * Extends the shared table state with a base attachment, a list of further attachments, a separate
 * list of Excel fields and an analysis flag. It widens clone, equals and hashCode to cover them.
 */
package com.solberix.common.api.vo.table;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.constant.BICommonConstants;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A table read from uploaded Excel files: one base file and further files appended to it.
 */
public class FineExcelBusinessTable extends AbstractFineTable {
    private FineAttachment baseAttach;
    private List<FineAttachment> additionalAttach = new ArrayList<>();
    /**
     * Kept apart from the base fields list, and compared, hashed and copied separately from it.
     */
    private List<FineBusinessField> excelFields = new ArrayList<>();
    private boolean dataAnalysis;

    public FineExcelBusinessTable() {
    }

    /**
     * Id and name take the given name; the base attachment stays null and the lists stay empty
     * until set.
     */
    public FineExcelBusinessTable(String name) {
        super(name);
    }

    @Override
    public int getType() {
        return BICommonConstants.TABLE.EXCEL;
    }

    @Override
    public <T> T accept(FineBusinessTableVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    public FineExcelBusinessTable clone() {
        // Copying the two lists means adding or removing on the clone leaves the original alone.
        // baseAttach and every attachment in the lists stay shared, so a change made through one
        // of them shows in both tables.
        FineExcelBusinessTable clone = (FineExcelBusinessTable) super.clone();
        clone.additionalAttach = additionalAttach == null ? null : new ArrayList<>(additionalAttach);
        clone.excelFields = excelFields == null ? null : new ArrayList<>(excelFields);
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        FineExcelBusinessTable that = (FineExcelBusinessTable) o;
        // Attachment lists compare in order, so a table with files [f1, f2] does not equal one
        // with [f2, f1].
        return Objects.equals(baseAttach, that.baseAttach) && Objects.equals(additionalAttach, that.additionalAttach) && Objects.equals(excelFields, that.excelFields) && dataAnalysis == that.dataAnalysis;
    }

    @Override
    public int hashCode() {
        // Every added field is hashed as well as compared, so equal tables keep equal hashes.
        return Objects.hash(super.hashCode(), baseAttach, additionalAttach, excelFields, dataAnalysis);
    }

    public FineAttachment getBaseAttach() {
        return baseAttach;
    }

    public void setBaseAttach(FineAttachment baseAttach) {
        this.baseAttach = baseAttach;
    }

    public List<FineAttachment> getAdditionalAttach() {
        return additionalAttach;
    }

    public void setAdditionalAttach(List<FineAttachment> additionalAttach) {
        this.additionalAttach = additionalAttach;
    }

    public List<FineBusinessField> getExcelFields() {
        return excelFields;
    }

    public void setExcelFields(List<FineBusinessField> excelFields) {
        this.excelFields = excelFields;
    }

    public boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }
}

/*
 * Carries four string values for copying an analysis table: the table name, a transfer name, the
 * source table name and a pack id. Each value is set and read through a plain setter and getter.
 * equals and hashCode cover all four fields, so two beans match only when every string matches,
 * null matching only null. clone copies each reference, and because the values are immutable
 * Strings the copy is fully independent.
 */
package com.solberix.foundation.api.bean.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class AnalysisTableCopyBean implements Bean {
    /**
     * A fixed serialization id. If it changes, instances serialized under the old id can no longer
     * be read back by Java serialization.
     */
    private static final long serialVersionUID = -9039745297588504487L;
    private String tableName;
    private String transferName;
    private String sourceTableName;
    private String packId;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public String getSourceTableName() {
        return sourceTableName;
    }

    public void setSourceTableName(String sourceTableName) {
        this.sourceTableName = sourceTableName;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    /**
     * Checks all four fields. Adding a field means adding it here, in hashCode and in clone, or
     * copies and hash lookups will diverge.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AnalysisTableCopyBean
                && AssistUtils.equals(this.tableName, ((AnalysisTableCopyBean) obj).tableName)
                && AssistUtils.equals(this.transferName, ((AnalysisTableCopyBean) obj).transferName)
                && AssistUtils.equals(this.sourceTableName, ((AnalysisTableCopyBean) obj).sourceTableName)
                && AssistUtils.equals(this.packId, ((AnalysisTableCopyBean) obj).packId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, transferName, sourceTableName, packId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Sets each field through its setter. Any field missed here silently stays null in the copy.
     */
    @Override
    public AnalysisTableCopyBean clone() {
        AnalysisTableCopyBean clone = new AnalysisTableCopyBean();
        clone.setTableName(tableName);
        clone.setTransferName(transferName);
        clone.setSourceTableName(sourceTableName);
        clone.setPackId(packId);
        return clone;
    }
}

/*
 * Holds a single field-setting entry: an original column name, the name it is renamed to, and
 * whether the field is used. All values are fixed in the constructor and only read afterwards.
 */
package com.solberix.spider.etl.meta;

import com.fr.stable.AssistUtils;

public class FieldSettingEtlMeta {

    private String originalName;

    private String newName;

    private boolean isUsed;

    public FieldSettingEtlMeta(String originalName, String newName, boolean isUsed) {
        this.originalName = originalName;
        this.newName = newName;
        this.isUsed = isUsed;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getNewName() {
        return newName;
    }

    public boolean isUsed() {
        return isUsed;
    }

    @Override
    public boolean equals(Object o) {
        // Entries are equal only when the original name, the new name and the used flag all match.
        // hashCode hashes the same three values, so equal entries hash alike in sets and maps.
        return !(o instanceof FieldSettingEtlMeta) ? false : AssistUtils.equals(this.originalName, ((FieldSettingEtlMeta) o).originalName) && AssistUtils.equals(this.newName, ((FieldSettingEtlMeta) o).newName) && AssistUtils.equals(this.isUsed, ((FieldSettingEtlMeta) o).isUsed);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(originalName, newName, isUsed);
    }
}

/*
 * Holds the same six login field values as the single login field configuration, but as a
 * UniqueKey object so several of them can be stored as values of a configuration map. Each value
 * sits in a Conf holder keyed by its @Identifier and starts as the empty string. Getters and
 * setters go through the holders.
 */
package com.fr.decision.solberix.data;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class LoginFieldKey extends UniqueKey {

    /**
     * Fixed version for Java serialization of stored keys.
     */
    private static final long serialVersionUID = 4210197916003534077L;

    @Identifier("packageId")
    private Conf<String> packageId = Holders.simple("");
    @Identifier("packageName")
    private Conf<String> packageName = Holders.simple("");
    @Identifier("tableId")
    private Conf<String> tableId = Holders.simple("");
    @Identifier("tableName")
    private Conf<String> tableName = Holders.simple("");
    @Identifier("fieldId")
    private Conf<String> fieldId = Holders.simple("");
    @Identifier("fieldName")
    private Conf<String> fieldName = Holders.simple("");

    /**
     * Leaves all six values at their empty-string defaults.
     */
    public LoginFieldKey() {
    }

    public String getPackageId() {
        return packageId.get();
    }

    /**
     * Setters change the value inside the existing holder rather than replacing the holder.
     */
    public void setPackageId(String packageId) {
        this.packageId.set(packageId);
    }

    public String getPackageName() {
        return packageName.get();
    }

    public void setPackageName(String packageName) {
        this.packageName.set(packageName);
    }

    public String getTableId() {
        return tableId.get();
    }

    public void setTableId(String tableId) {
        this.tableId.set(tableId);
    }

    public String getTableName() {
        return tableName.get();
    }

    public void setTableName(String tableName) {
        this.tableName.set(tableName);
    }

    public String getFieldId() {
        return fieldId.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public String getFieldName() {
        return fieldName.get();
    }

    public void setFieldName(String fieldName) {
        this.fieldName.set(fieldName);
    }
}

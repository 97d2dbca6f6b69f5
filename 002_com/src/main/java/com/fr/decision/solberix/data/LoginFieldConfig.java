/*
 * Stores a single login field selection as platform configuration: package, table and field ids
 * and names. Each value lives in a Conf holder whose @Identifier gives its stored key and whose
 * default is the empty string. Getters and setters read and write through those holders. Callers
 * reach the shared object through getInstance.
 */
package com.fr.decision.solberix.data;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class LoginFieldConfig extends DefaultConfiguration {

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
     * Cached instance; volatile so a value written by one thread is seen by others.
     */
    private static volatile LoginFieldConfig config = null;

    /**
     * On the first call, or while the cache is still null, asks ConfigContext for the managed
     * instance and keeps it; later calls return the cached object.
     */
    public static LoginFieldConfig getInstance() {
        if (config == null) {
            config = ConfigContext.getConfigInstance(LoginFieldConfig.class);
        }
        return config;
    }

    public LoginFieldConfig() {
    }

    public String getPackageId() {
        return packageId.get();
    }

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

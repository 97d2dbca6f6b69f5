/*
 * Mutable bean that names, by id and by name at each level, the package, table and field chosen as
 * the login field; it only carries these six strings and checks nothing between them.
 */
package com.fr.decision.webservice.utils.controller.data;

/**
 * The login field of the platform users: the package, table and field (each an id and a name) whose values identify the logged-in user for row authority.
 */
public class LoginField {

    /**
     * Ids and names are set separately, so nothing keeps a name in step with its id when one of
     * them changes.
     */
    private String packageId;
    private String packageName;
    private String tableId;
    private String tableName;
    private String fieldId;
    private String fieldName;

    public LoginField() {
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}

/*
 * Database record holding a filter string together with the table, package, role type and role id
 * it belongs to. The COLUMN_ constants name its columns for query conditions. createEntity copies
 * the record into a PackageRowFilterEntity.
 */
package com.fr.decision.solberix.data;

import com.fr.decision.authority.base.constant.RoleType;
import com.fr.decision.solberix.entity.authority.PackageRowFilterEntity;
import com.fr.stable.db.data.BaseDataRecord;

import java.io.Serializable;

public class PackageRowFilter extends BaseDataRecord implements Serializable {

    private static final long serialVersionUID = -6743910115764210073L;

    /**
     * Names used when building query conditions; each matches its field name.
     */
    public static final String COLUMN_TABLE_ID = "tableId";
    public static final String COLUMN_PACKAGE_ID = "packageId";
    public static final String COLUMN_FILTER = "filter";
    public static final String COLUMN_ROLE_TYPE = "roleType";
    public static final String COLUMN_ROLE_ID = "roleId";

    private String tableId;

    private String packageId;

    /**
     * Filter text kept as a plain string; this class does not parse it.
     */
    private String filter;
    /**
     * 角色类型
     */
    private RoleType roleType;
    /**
     * 角色ID
     */
    private String roleId;

    public PackageRowFilter() {
    }


    /**
     * Copies the inherited id and every field one to one into a new entity. The strings and the
     * role type enum value are immutable, so sharing them links nothing between the two objects.
     */
    public PackageRowFilterEntity createEntity() {
        PackageRowFilterEntity entity = new PackageRowFilterEntity();
        entity.setId(getId());
        entity.setTableId(tableId);
        entity.setPackageId(packageId);
        entity.setFilter(filter);
        entity.setRoleType(roleType);
        entity.setRoleId(roleId);
        return entity;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public RoleType getRoleType() {
        return roleType;
    }

    public void setRoleType(RoleType roleType) {
        this.roleType = roleType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    @Override
    public String toString() {
        return "PackageRowFilter{" +
                "tableId='" + tableId + '\'' +
                "packageId='" + packageId + '\'' +
                ", filter='" + filter + '\'' +
                ", roleType=" + roleType +
                ", roleId='" + roleId + '\'' +
                '}';
    }
}

/*
 * Maps rows of fine_pack_filter, each storing a row filter for one table in a package, assigned to
 * a role of a given type. createBean copies every column plus the inherited id into a
 * PackageRowFilter data object for use outside persistence.
 */
package com.fr.decision.solberix.entity.authority;

import com.fr.decision.authority.base.constant.RoleType;
import com.fr.decision.authority.base.converter.RoleTypeConverter;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Convert;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;
import com.fr.third.javax.persistence.UniqueConstraint;

/**
 * The unique key spans table, role type and role id, so each role holds at most one filter per
 * table. packageId is not part of that key, so the same table and role cannot carry a second
 * filter under another package.
 */
@Entity
@Table(name = "fine_pack_filter", uniqueConstraints = @UniqueConstraint(columnNames = {PackageRowFilterEntity.COLUMN_TABLE_ID, PackageRowFilterEntity.COLUMN_ROLE_TYPE, PackageRowFilterEntity.COLUMN_ROLE_ID}))
public class PackageRowFilterEntity extends BaseEntity {

    public static final String COLUMN_TABLE_ID = "tableId";
    public static final String COLUMN_PACKAGE_ID = "packageId";
    public static final String COLUMN_FILTER = "filter";
    public static final String COLUMN_ROLE_TYPE = "roleType";
    public static final String COLUMN_ROLE_ID = "roleId";

    private static final long serialVersionUID = -6887774578798782832L;
    @Column(name = COLUMN_TABLE_ID)
    private String tableId;

    @Column(name = COLUMN_PACKAGE_ID)
    private String packageId;

    // Declared length 16777216, so long filter text fits in this single column.
    @Column(name = COLUMN_FILTER, length = 16777216)
    private String filter;

    @Column(name = COLUMN_ROLE_TYPE)
    @Convert(converter = RoleTypeConverter.class)
    private RoleType roleType;

    @Column(name = COLUMN_ROLE_ID)
    private String roleId;

    // Copies field by field without checks, so null columns stay null in the bean.
    public PackageRowFilter createBean() {
        PackageRowFilter packageRowFilter = new PackageRowFilter();
        packageRowFilter.setId(getId());
        packageRowFilter.setTableId(tableId);
        packageRowFilter.setPackageId(packageId);
        packageRowFilter.setFilter(filter);
        packageRowFilter.setRoleType(roleType);
        packageRowFilter.setRoleId(roleId);
        return packageRowFilter;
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
}

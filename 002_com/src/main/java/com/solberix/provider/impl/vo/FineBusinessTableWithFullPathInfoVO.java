/*
 * Mutable value object bundling a table ID, a business table, a business package and a list of
 * package groups, with equality, hashing and copying all defined over those four fields. Instances
 * are filled either through the setters or through create, and because equals and hashCode read
 * the same four fields, two equal instances also hash alike.
 */
package com.solberix.provider.impl.vo;

import com.solberix.common.api.vo.VO;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.fr.stable.AssistUtils;

import java.util.List;

public class FineBusinessTableWithFullPathInfoVO implements VO {
    private String tableId;
    private FineBusinessTable businessTable;
    private FineBusinessPackage businessPackage;
    private List<FinePackageGroup> parentGroupList;

    /**
     * An instance method that ignores the receiver's own state and returns a new object filled
     * from the arguments, so any existing instance, even an empty one, can act as the factory.
     */
    public FineBusinessTableWithFullPathInfoVO create(String tableId, FineBusinessTable businessTable, FineBusinessPackage businessPackage, List<FinePackageGroup> parentGroupList) {
        FineBusinessTableWithFullPathInfoVO fineBusinessTableWithFullPathInfoVo = new FineBusinessTableWithFullPathInfoVO();
        fineBusinessTableWithFullPathInfoVo.setTableId(tableId);
        fineBusinessTableWithFullPathInfoVo.setBusinessTable(businessTable);
        fineBusinessTableWithFullPathInfoVo.setBusinessPackage(businessPackage);
        fineBusinessTableWithFullPathInfoVo.setParentGroupList(parentGroupList);
        return fineBusinessTableWithFullPathInfoVo;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public FineBusinessTable getBusinessTable() {
        return businessTable;
    }

    public void setBusinessTable(FineBusinessTable businessTable) {
        this.businessTable = businessTable;
    }

    public FineBusinessPackage getBusinessPackage() {
        return businessPackage;
    }

    public void setBusinessPackage(FineBusinessPackage businessPackage) {
        this.businessPackage = businessPackage;
    }

    public List<FinePackageGroup> getParentGroupList() {
        return parentGroupList;
    }

    public void setParentGroupList(List<FinePackageGroup> parentGroupList) {
        this.parentGroupList = parentGroupList;
    }

    /**
     * The check uses instanceof rather than comparing classes, so a subclass instance with the
     * same four field values also counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FineBusinessTableWithFullPathInfoVO
                && AssistUtils.equals(this.tableId, ((FineBusinessTableWithFullPathInfoVO) o).tableId)
                && AssistUtils.equals(this.businessTable, ((FineBusinessTableWithFullPathInfoVO) o).businessTable)
                && AssistUtils.equals(this.businessPackage, ((FineBusinessTableWithFullPathInfoVO) o).businessPackage)
                && AssistUtils.equals(this.parentGroupList, ((FineBusinessTableWithFullPathInfoVO) o).parentGroupList);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares; changing any of them after an instance is
        // placed in a HashSet or used as a HashMap key leaves it filed under the old hash.
        return AssistUtils.hashCode(this.tableId, this.businessTable, this.businessPackage, this.parentGroupList);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Shallow copy built through the setters: the clone shares the table, package and list
     * references, so adding to the clone's group list also changes the original's.
     */
    @Override
    public FineBusinessTableWithFullPathInfoVO clone() {
        FineBusinessTableWithFullPathInfoVO clone = new FineBusinessTableWithFullPathInfoVO();
        clone.setTableId(this.tableId);
        clone.setBusinessTable(this.businessTable);
        clone.setBusinessPackage(this.businessPackage);
        clone.setParentGroupList(this.parentGroupList);
        return clone;
    }
}

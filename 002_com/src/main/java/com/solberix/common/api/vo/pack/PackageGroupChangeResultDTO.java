/*
 * Carries the outcome of a package or group change back to the caller: a success flag, the change
 * records for each group, package and table, and the set of table names touched. Each collection
 * starts empty rather than null. Each getter hands out the live instance, so a builder can add to
 * it in place.
 */
package com.solberix.common.api.vo.pack;

import com.solberix.common.api.vo.VO;
import com.solberix.common.api.vo.table.TableChangeDTO;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The result of a package or group operation: the groups, packages and tables it changed.
 */
public class PackageGroupChangeResultDTO implements VO {
    /**
     * Defaults to false, so a result that is never marked reads as a failed one.
     */
    private boolean success;
    private List<GroupChangeDTO> groupChangeDTOs = new ArrayList<>();
    private List<PackageChangeDTO> packageChangeDTOs = new ArrayList<>();
    private List<TableChangeDTO> tableChangeDTOs = new ArrayList<>();
    /**
     * A HashSet, so a table name reported twice is kept once, and iteration order is not the order
     * of insertion.
     */
    private Set<String> tableNamesUpdated = new HashSet<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<GroupChangeDTO> getGroupChangeDTOs() {
        return groupChangeDTOs;
    }

    public void setGroupChangeDTOs(List<GroupChangeDTO> groupChangeDTOs) {
        this.groupChangeDTOs = groupChangeDTOs;
    }

    public List<PackageChangeDTO> getPackageChangeDTOs() {
        return packageChangeDTOs;
    }

    public void setPackageChangeDTOs(List<PackageChangeDTO> packageChangeDTOs) {
        this.packageChangeDTOs = packageChangeDTOs;
    }

    public List<TableChangeDTO> getTableChangeDTOs() {
        return tableChangeDTOs;
    }

    public void setTableChangeDTOs(List<TableChangeDTO> tableChangeDTOs) {
        this.tableChangeDTOs = tableChangeDTOs;
    }

    public Set<String> getTableNamesUpdated() {
        return tableNamesUpdated;
    }

    public void setTableNamesUpdated(Set<String> tableNamesUpdated) {
        this.tableNamesUpdated = tableNamesUpdated;
    }
}

/*
 * Migrates package-level row filters to per-table row filters. upgrade reads all stored filters,
 * keeps those without a table id, and handles each package in turn. Each table of the package gets
 * its own copy of the filter, pruned by RowFilterUpgradeVisitor, which is saved as a new filter
 * and paired with an ACCEPT authority record for the original role. The filterSaveFailed flag,
 * reset for each package and set when a save throws, decides afterwards whether the source filter
 * is removed. Most failures are logged, and the run continues with the next table or package.
 */
package com.solberix.activate.engine.upgrade.authority;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.utils.StringUtils;
import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.constant.AuthorityValue;
import com.fr.decision.authority.base.constant.RoleType;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.data.AuthorityRecord;
import com.fr.decision.authority.data.personnel.DepRole;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.controller.PackRowFilterController;
import com.fr.decision.solberix.data.PackageRowFilter;
import com.fr.decision.webservice.utils.BiControllerFactory;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.decision.webservice.utils.controller.PackageController;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TableRowFilterUpgradeHandler {

    /**
     * This is per-package state: it is cleared before a package's tables are processed and is set
     * only by addPackageRowFilter, so a single failed save keeps that package's source filter.
     */
    private boolean filterSaveFailed;

    public void upgrade() {
        FineLoggerFactory.getLogger().info("*******spider update table row filter start********");
        // The list starts empty, so a missing controller or a read error leaves nothing to migrate
        // rather than a null stream.
        List<PackageRowFilter> packageRowFilters = new ArrayList<PackageRowFilter>();
        try {
            PackRowFilterController packRowFilterController = getPackRowFilterController();
            if (null != packRowFilterController) {
                packageRowFilters = packRowFilterController.find(QueryFactory.create());
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "upgrade row filter reading filters occurs error", e);
        }
        // Only filters with an empty table id are package-level sources; the per-table copies
        // carry a table id, so running the upgrade again does not split them a second time.
        packageRowFilters.stream().filter(Objects::nonNull).filter(p -> StringUtils.isEmpty(p.getTableId()))
                .forEach(this::upgradeSinglePackageRowFilter);
        FineLoggerFactory.getLogger().info("*******spider update table row filter end********");
    }

    private void upgradeSinglePackageRowFilter(PackageRowFilter packageRowFilter) {
        List<FineBusinessTable> businessTables = new ArrayList<FineBusinessTable>();
        filterSaveFailed = false;
        try {
            // If the table lookup fails no per-table filters are created and the source filter
            // is kept for this package.
            businessTables = getTableCell().getAllTablesByPackIdWithoutAuth(packageRowFilter.getPackageId());
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().info("find tables error, pack id: {}", packageRowFilter.getPackageId());
            return;
        }
        // A table whose pruned filter is null saves nothing and does not set the flag, so a
        // package in which no table keeps any condition still has its source removed.
        for (FineBusinessTable table : businessTables) {
            upgradeSingleTableRowFilter(packageRowFilter, table);
        }
        // The source filter is removed only after the per-table copies were attempted and all
        // saved, and only while its package still exists.
        if (!filterSaveFailed && SpiderCellCreator.getCellProvider().packageCell().isPackageExist(packageRowFilter.getPackageId())) {
            deletePackageRowFilter(getPackRowFilterController(), packageRowFilter);
        }
    }

    private void upgradeSingleTableRowFilter(PackageRowFilter packageRowFilter, FineBusinessTable table) {
        // The JSON is deserialized again for each table, so each visitor works on its own bean
        // tree and a kept leaf object is never shared between two tables' results.
        AuthFilterBean authFilterBean = getFilterBean(packageRowFilter);
        if (authFilterBean == null) {
            return;
        }
        RowFilterUpgradeVisitor visitor = new RowFilterUpgradeVisitor(table);
        AuthFilterBean newAuthFilterBean = authFilterBean.accept(visitor);
        // Null means no condition applied to this table, so no filter and no record is created for
        // it.
        if (newAuthFilterBean == null) {
            return;
        }
        try {
            // The new filter keeps the source's role id and role type but is bound to this table's
            // id.
            PackageRowFilter newPackageRowFilter = createNewPackageRowFilter(packageRowFilter.getRoleId(), packageRowFilter.getRoleType(), table.getId(), newAuthFilterBean);
            if (null != newPackageRowFilter) {
                addPackageRowFilter(getPackRowFilterController(), newPackageRowFilter);
                String filterEntityId = newPackageRowFilter.getId();
                // The authority record links the role to the new filter through its entity id, and
                // it is built only after the filter save returned normally.
                String authorityRecordRoleID = getAuthorityRecordRoleID(packageRowFilter.getRoleId(), packageRowFilter.getRoleType());
                AuthorityRecord newRecord = createNewRecord(authorityRecordRoleID, packageRowFilter.getRoleType(), AuthorityType.fromInteger(201), AuthorityValue.ACCEPT);
                newRecord.setAuthorityEntityId(filterEntityId);
                addAuthorityRecord(getPackageController(), newRecord);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get pack row filter id error, pack id: {}", packageRowFilter.getPackageId());
        }
    }

    /**
     * The controller is looked up on every call, and null is returned when the lookup throws.
     */
    private PackRowFilterController getPackRowFilterController() {
        try {
            return BiSystemContext.getInstance().getPackRowFilterController();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("getting packRowFilterController fail", e);
            return null;
        }
    }

    /**
     * Uses the first id in the admin user list; an empty list throws inside the try and gives
     * null.
     */
    private PackageController getPackageController() {
        try {
            String userId = UserService.getInstance().getAdminUserIdList().get(0);
            return BiControllerFactory.getInstance().getPackageController(userId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("getting packageController fail", e);
            return null;
        }
    }

    private TableCell getTableCell() {
        return SpiderCellCreator.getCellProvider().tableCell();
    }

    /**
     * A null or empty filter string and a JSON read error both give null, which makes the caller
     * skip the table.
     */
    private AuthFilterBean getFilterBean(PackageRowFilter packageRowFilter) {
        try {
            String filter = packageRowFilter.getFilter();
            return StringUtils.isEmpty(filter) ? null : BeanHelper.excludeNullMapper().readValue(filter, AuthFilterBean.class);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("upgrade row authority deseriallizing one filter occurs error", e);
            return null;
        }
    }


    /**
     * For DEP roles the stored id is parsed into department and post ids and replaced by the id of
     * the matching department role; other role types keep their id, and lookup errors propagate to
     * the caller's catch.
     */
    private String getAuthorityRecordRoleID(String roleId, RoleType roleType) throws Exception {
        if (roleType == RoleType.DEP) {
            DepRole depRole = WebServiceUtils.parseUniqueDepartmentPostId(roleId);
            return AuthorityContext.getInstance().getDepartmentController().getDepRole(depRole.getDepartmentId(), depRole.getPostId()).getId();
        }
        return roleId;
    }

    /**
     * Both the filter id and the package id are fresh UUIDs, so the new filter does not carry the
     * source's package id; any Throwable, including a serialization failure, gives null and skips
     * the save.
     */
    private PackageRowFilter createNewPackageRowFilter(String roleId, RoleType roleType, String tableId, AuthFilterBean authFilter) {
        try {
            PackageRowFilter newPackRowFilter = new PackageRowFilter();
            newPackRowFilter.setFilter(BeanHelper.excludeNullMapper().writeValueAsString(authFilter));
            newPackRowFilter.setRoleType(roleType);
            newPackRowFilter.setTableId(tableId);
            newPackRowFilter.setRoleId(roleId);
            newPackRowFilter.setId(UUIDUtil.generate());
            newPackRowFilter.setPackageId(UUIDUtil.generate());
            return newPackRowFilter;
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("upgrade legacy inherit creating new PackageRowFilter occurs error", e);
            return null;
        }
    }

    /**
     * Builds an unsaved record with a fresh id; the caller sets the entity id before storing it.
     */
    private static AuthorityRecord createNewRecord(String roleId, RoleType roleType, AuthorityType authorityType, AuthorityValue authorityValue) {
        AuthorityRecord record = new AuthorityRecord();
        record.setId(UUIDUtil.generate());
        record.setRoleId(roleId);
        record.setAuthorityType(authorityType);
        record.setRoleType(roleType);
        record.setAuthority(authorityValue);
        return record;
    }

    /**
     * Failures are logged and rethrown so no authority record is written for an unsaved filter;
     * the caller still continues with the rest of the migration.
     */
    private void addPackageRowFilter(PackRowFilterController rowFilterController, PackageRowFilter packRowFilter) {
        try {
            rowFilterController.add(packRowFilter);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("upgrade table row filter saving filters occurs error", e);
            filterSaveFailed = true;
            throw new RuntimeException(e);
        }
    }

    /**
     * Removal failures are only logged, so a source filter that could not be removed stays with an
     * empty table id and is picked up again by a later run.
     */
    private void deletePackageRowFilter(PackRowFilterController rowFilterController, PackageRowFilter packRowFilter) {
        try {
            rowFilterController.remove(packRowFilter.getId());
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("delete package row filter fail", e);
        }
    }

    /**
     * Errors are logged and swallowed, so the filter stays saved without its record, the flag is
     * not set, and the package's source is still removed.
     */
    private void addAuthorityRecord(PackageController packageController, AuthorityRecord record) {
        try {
            packageController.addOrUpdateFilterAuthorityRecord(record);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("add filter authority record fail", e);
        }
    }
}

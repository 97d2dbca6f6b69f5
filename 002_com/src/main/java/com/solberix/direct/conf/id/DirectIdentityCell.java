/*
 * Answers identity queries about tables, packages and groups by reading the current configuration
 * from ConfManager on every call, with no caching. Table names come from running each table id
 * through the id-name translator. Transfer names are looked up per table name in the transfer-name
 * map, so both depend on the translator and that map using the same names.
 */
package com.solberix.direct.conf.id;

import com.solberix.common.api.cell.IdentityCell;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.group.GroupBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CompareUtils;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class DirectIdentityCell implements IdentityCell {
    @Override
    public Set<String> tableNames() {
        return ConfManager.tables().getAllTableIds().stream().map(id -> ConfManager.tables().getIdNameTranslator().getTableName(id)).collect(Collectors.toSet());
    }

    @Override
    public Set<String> tableIds() {
        return ConfManager.tables().getAllTableBO().stream().map(TableBO::getTableId).collect(Collectors.toSet());
    }

    @Override
    public Set<String> packageIds() {
        return ConfManager.packs().getAllPackageInfo().stream().map(PackageInfo::getId).collect(Collectors.toSet());
    }

    @Override
    public Set<String> groupIds() {
        return ConfManager.groups().getAllGroupBO().stream().map(GroupBO::getGroupId).collect(Collectors.toSet());
    }

    @Override
    public Set<String> tableTransferName() {
        Map<String, String> transferNameMap = ConfManager.tables().getTableTransferNameMap();
        // Table names that have no transfer-name entry are dropped rather than added as null.
        return tableNames().stream().map(transferNameMap::get).filter(Objects::nonNull).collect(Collectors.toSet());
    }

    @Override
    public boolean isTableNameExist(String tableName) {
        return ConfManager.tables().getTableBOByName(tableName).getEntryInfo().isPresent();
    }

    @Override
    public boolean isTransNameExist(String transferName) {
        Map<String, String> tableTransferName = ConfManager.tables().getTableTransferNameMap();
        Set<String> tableNames = tableNames();
        // Scans every table name in turn, comparing with CompareUtils.isEqual, so each call costs
        // one pass over all tables.
        return tableNames.stream().anyMatch(tableName -> CompareUtils.isEqual(tableTransferName.get(tableName), transferName));
    }
}

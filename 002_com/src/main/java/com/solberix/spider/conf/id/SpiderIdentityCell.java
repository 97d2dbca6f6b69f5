/*
 * Answers identity queries about configured tables, packages and groups by reading ConfManager's
 * table, package and group configuration on every call, with nothing cached here. Table names come
 * from translating each table id through the id-name translator. Transfer names are then looked up
 * by table name in the table transfer-name map, so both transfer-name methods rebuild the full
 * name set first.
 */
package com.solberix.spider.conf.id;

import com.solberix.common.api.cell.IdentityCell;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.utils.CompareUtils;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class SpiderIdentityCell implements IdentityCell {
    @Override
    public Set<String> tableNames() {
        // Ids whose translated names collide collapse to one entry because the result is a set.
        return ConfManager.tables().getAllTableIds().stream()
                .map(id -> ConfManager.tables().getIdNameTranslator().getTableName(id))
                .collect(Collectors.toSet());
    }

    @Override
    public Set<String> tableIds() {
        return ConfManager.tables().getAllTableIds();
    }

    @Override
    public Set<String> packageIds() {
        return ConfManager.packs().getAllPackageIds();
    }

    @Override
    public Set<String> groupIds() {
        return ConfManager.groups().getAllGroupBO().stream().map(GroupBO::getGroupId).collect(Collectors.toSet());
    }

    @Override
    public Set<String> tableTransferName() {
        Map<String, String> transferNameMap = ConfManager.tables().getTableTransferNameMap();
        // Tables with no entry in the transfer-name map are dropped rather than contributing null.
        return tableNames().stream().map(transferNameMap::get).filter(Objects::nonNull).collect(Collectors.toSet());
    }

    @Override
    public boolean isTableNameExist(String tableName) {
        // Existence is judged by whether the table BO carries entry info, not merely by a BO being
        // returned for the name.
        return ConfManager.tables().getTableBOByName(tableName).getEntryInfo().isPresent();
    }

    @Override
    public boolean isTransNameExist(String transferName) {
        Map<String, String> tableTransferName = ConfManager.tables().getTableTransferNameMap();
        Set<String> tableNames = tableNames();
        // Scans every table name, so cost grows with the table count; CompareUtils.isEqual is used
        // for the match rather than calling equals on a looked-up value that may be absent.
        return tableNames.stream().anyMatch(tableName -> CompareUtils.isEqual(tableTransferName.get(tableName), transferName));
    }
}

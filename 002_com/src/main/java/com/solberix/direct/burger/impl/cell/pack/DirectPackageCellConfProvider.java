/*
 * Answers the package-cell layer's read queries about groups, packages and tables by querying the
 * shared ConfManager configuration. It builds and recognizes the special package and group ids
 * through DirectPackageGroupHelper. Lookups that take an id or name return an empty Optional,
 * false or an empty string on null input, without calling ConfManager. The group-listing and
 * group-lookup methods are final, so subclasses cannot change how groups are read.
 */
package com.solberix.direct.burger.impl.cell.pack;

import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.common.impl.cell.pack.PackageCellConfProvider;
import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.direct.burger.impl.cell.table.AnalysisEntryInfoConfigHelper;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.common.api.helper.pack.DirectPackageGroupHelper;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.group.GroupBO;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.fr.stable.StringUtils;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public abstract class DirectPackageCellConfProvider implements PackageCellConfProvider {
    /**
     * Obtained once per instance at construction and returned as-is by
     * getTableAvailableForChooseHelper.
     */
    private final TableAvailableForChooseHelper helper = AnalysisEntryInfoConfigHelper.getHelper();

    @Override
    public final Collection<PackageGroupInfo> allGroups() {
        // Skips null group objects and groups that carry no package group, so the list holds only
        // groups that can be shown as package groups.
        return ConfManager.groups().getAllGroupBO().stream()
                .filter(Objects::nonNull)
                .map(GroupBO::getPackageGroup)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    @Override
    public final Optional<PackageGroupInfo> getGroupInfo(String groupId) {
        return null == groupId ? Optional.empty() : ConfManager.group(groupId).getPackageGroup();
    }

    @Override
    public Optional<PackageGroupInfo> getGroupInfoByPackageId(String packageId) {
        // A package with no group, or whose group has no package group, yields an empty Optional
        // through flatMap.
        return null == packageId ? Optional.empty() : ConfManager.pack(packageId).getGroupBO()
                .flatMap(GroupBO::getPackageGroup);
    }

    @Override
    public Optional<String> getTableNameById(String entryId) {
        return null == entryId ? Optional.empty() : ConfManager.tables().getTableNameByTableId(entryId);
    }

    @Override
    public Optional<String> getTableIdByName(String tableName) {
        return null == tableName ? Optional.empty() : ConfManager.tables().getTableIdByTableName(tableName);
    }

    @Override
    public boolean isEntryInfoForAnalysisAvailable(String entryId) {
        // A null id counts as unavailable instead of being passed to ConfManager.
        return null != entryId && ConfManager.table(entryId).isAnalysisAvailable();
    }

    @Override
    public String createMyAnalysisPackageId(UserInfo userInfo) {
        // The id builders read only the user's id from the user info, so userInfo must be
        // non-null.
        return DirectPackageGroupHelper.createMyAnalysisPackageId(userInfo.getUserId());
    }

    @Override
    public String createShareToMePackageId(UserInfo userInfo) {
        return DirectPackageGroupHelper.createShareAnalysisPackageId(userInfo.getUserId());
    }

    @Override
    public String createMyAnalysisGroupId(UserInfo userInfo) {
        return DirectPackageGroupHelper.createMyAnalysisGroupId(userInfo.getUserId());
    }

    @Override
    public String createNoGroupId() {
        return DirectPackageGroupHelper.getNoGroupId();
    }

    /**
     * 获取未分组所属用户(管理员)
     *
     * @return user Id
     */
    @Override
    public String getNoGroupUserId(){
        // Ungrouped items belong to the administrator user built by the user cell provider.
        // orUnknown supplies the user whose id is returned when that optional holds no user.
        return CellCreator.getCellProvider().userCellProvider().userCell().constructAdministrator()
                .getOptional().orUnknown().getUserId();
    }

    @Override
    public boolean isShareToMePackage(String packageInfoId) {
        return DirectPackageGroupHelper.isShareToMePackageId(packageInfoId);
    }

    @Override
    public boolean isMyAnalysisPackage(String packageInfoId) {
        return DirectPackageGroupHelper.isMyAnalysisPackageId(packageInfoId);
    }

    @Override
    public boolean isNoGroupId(String groupId) {
        return DirectPackageGroupHelper.isNoGroupId(groupId);
    }

    @Override
    public boolean isMyAnalysisGroup(String groupId) {
        return DirectPackageGroupHelper.isMyAnalysisGroupId(groupId);
    }

    @Override
    public TableAvailableForChooseHelper getTableAvailableForChooseHelper() {
        return helper;
    }

    @Override
    public boolean isTableValid(String entryId) {
        // A table is valid only when the id is non-null and the table's valid status passes
        // ValidStatusHelper.
        return null != entryId && ValidStatusHelper.isValid(ConfManager.table(entryId).getValidStatus());
    }

    @Override
    public String getTableComment(String tableId) {
        // A null or empty id returns an empty string, and so does a table without extra info.
        if (StringUtils.isEmpty(tableId)) {
            return "";
        }
        EntryInfoExtraInfo extraInfo = ConfManager.table(tableId).getEntryInfoExtraInfo();
        if (extraInfo == null) {
            return "";
        }
        return extraInfo.getComment();
    }
}

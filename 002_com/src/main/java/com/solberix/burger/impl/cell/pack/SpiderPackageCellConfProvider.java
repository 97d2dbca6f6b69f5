/*
 * Answers package, group and table questions for the package cell by reading ConfManager, and
 * leaves id conventions to SpiderPackageGroupHelper. Lookups by id return an empty Optional, false
 * or an empty string when the id is null (or empty, for table comments); otherwise they go
 * straight to the matching ConfManager accessor. Per-user package and group ids are built from the
 * user's id, and the no-group owner is the administrator's user id. The class is abstract, and
 * allGroups and getGroupInfo are final, so subclasses cannot replace those two.
 */
package com.solberix.burger.impl.cell.pack;

import com.solberix.burger.impl.cell.table.AnalysisEntryInfoConfigHelper;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.common.impl.cell.pack.PackageCellConfProvider;
import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.fr.stable.StringUtils;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public abstract class SpiderPackageCellConfProvider implements PackageCellConfProvider {
    /**
     * Fetched once when the provider is created; getTableAvailableForChooseHelper returns this
     * same reference on every call.
     */
    private final TableAvailableForChooseHelper helper = AnalysisEntryInfoConfigHelper.getHelper();
    
    @Override
    public final Collection<PackageGroupInfo> allGroups() {
        // Skips null group BOs and groups whose package group is absent, so the list can be
        // shorter than the number of BOs.
        return ConfManager.groups().getAllGroupBO().stream().filter(Objects::nonNull)
                .map(GroupBO::getPackageGroup).filter(Optional::isPresent).map(Optional::get)
                .collect(Collectors.toList());
    }
    
    @Override
    public final Optional<PackageGroupInfo> getGroupInfo(String groupId) {
        return null == groupId ? Optional.empty() : ConfManager.group(groupId).getPackageGroup();
    }
    
    @Override
    public Optional<PackageGroupInfo> getGroupInfoByPackageId(String packageId) {
        // If the package has no group BO, or that group has no package group, the flatMap chain
        // yields an empty result.
        return null == packageId ? Optional.empty() : ConfManager.pack(packageId)
                .getGroupBO().flatMap(GroupBO::getPackageGroup);
    }
    
    @Override
    public Optional<String> getTableNameById(String entryId) {
        return null == entryId ? Optional.empty() : ConfManager.tables()
                .getTableNameByTableId(entryId);
    }
    
    @Override
    public Optional<String> getTableIdByName(String tableName) {
        return null == tableName ? Optional.empty() : ConfManager.tables()
                .getTableIdByTableName(tableName);
    }
    
    @Override
    public boolean isEntryInfoForAnalysisAvailable(String entryId) {
        // A null id counts as unavailable; otherwise the answer comes from the table's own
        // analysis flag.
        return null != entryId && ConfManager.table(entryId).isAnalysisAvailable();
    }
    
    @Override
    public String createMyAnalysisPackageId(UserInfo userInfo) {
        // This id, and the share-to-me package id and my-analysis group id below, are each built
        // from the user id alone.
        return SpiderPackageGroupHelper.createMyAnalysisPackageId(userInfo.getUserId());
    }
    
    @Override
    public String createShareToMePackageId(UserInfo userInfo) {
        return SpiderPackageGroupHelper.createShareAnalysisPackageId(userInfo.getUserId());
    }
    
    @Override
    public String createMyAnalysisGroupId(UserInfo userInfo) {
        return SpiderPackageGroupHelper.createMyAnalysisGroupId(userInfo.getUserId());
    }
    
    @Override
    public String createNoGroupId() {
        return SpiderPackageGroupHelper.getNoGroupId();
    }
    
    @Override
    public String getNoGroupUserId() {
        // The owner of ungrouped packages is the user id of the administrator built by the user
        // cell provider.
        return SpiderCellCreator.getCellProvider().userCellProvider().userCell()
                .constructAdministrator().getOptional().orUnknown().getUserId();
    }
    
    @Override
    public boolean isShareToMePackage(String packageInfoId) {
        // These checks only test the id string through SpiderPackageGroupHelper and do not look
        // anything up in ConfManager.
        return SpiderPackageGroupHelper.isShareToMePackageId(packageInfoId);
    }
    
    @Override
    public boolean isMyAnalysisPackage(String packageInfoId) {
        return SpiderPackageGroupHelper.isMyAnalysisPackageId(packageInfoId);
    }
    
    @Override
    public boolean isNoGroupId(String groupId) {
        return SpiderPackageGroupHelper.isNoGroupId(groupId);
    }
    
    @Override
    public boolean isMyAnalysisGroup(String groupId) {
        return SpiderPackageGroupHelper.isMyAnalysisGroupId(groupId);
    }
    
    @Override
    public TableAvailableForChooseHelper getTableAvailableForChooseHelper() {
        return helper;
    }
    
    @Override
    public boolean isTableValid(String entryId) {
        // A null id is invalid; otherwise ValidStatusHelper judges the table's valid status.
        return null != entryId && ValidStatusHelper.isValid(ConfManager.table(entryId).getValidStatus());
    }
    
    @Override
    public String getTableComment(String tableId) {
        // A null or empty id, and a table without extra info, both give an empty string instead of
        // a comment.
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

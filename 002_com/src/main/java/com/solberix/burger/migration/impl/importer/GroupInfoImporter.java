/*
 * Recreates the group chain of an imported table in the target environment and stores the matched
 * target groups back on the SpiderTableResource. The resource's group list is reversed and walked
 * one level at a time. currentLayerGroups and childGroups hold the target groups at the current
 * depth and are replaced after each step, so each lookup is relative to the parent matched in the
 * previous iteration. Missing groups are created with fresh UUIDs under the super authority, and
 * the next resource group's pid is repointed to the matched parent. The my-analysis root is mapped
 * to the importing user, both in the group list and in the bean's group names.
 */
package com.solberix.burger.migration.impl.importer;

import com.solberix.burger.api.bean.configuration.migration.PackageMigrationBean;
import com.solberix.burger.impl.helper.MyAnalysisGroupInfoHelper;
import com.solberix.burger.migration.api.importer.ResourceMigrationImporter;
import com.solberix.burger.migration.impl.exporter.result.MigrationResultHelper;
import com.solberix.burger.migration.impl.resource.SpiderTableResource;
import com.solberix.burger.migration.impl.utils.GroupMigrationHelper;
import com.solberix.burger.migration.impl.utils.MigrationUserInfoUtils;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.exception.FineEngineException;
import com.solberix.migration.api.MigrationResult;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class GroupInfoImporter implements ResourceMigrationImporter<MigrationResult> {
    /**
     * Groups of the exported table; the loop needs the top-level one first, because the comparison
     * sets start at the first level.
     */
    private List<FinePackageGroup> groups;
    /**
     * Target groups that are children of the last matched group, starting with the first-level
     * groups under the root; isGroupExisted compares against it.
     */
    private List<PackageGroupInfo> childGroups;
    /**
     * Target groups at the current depth with config names updated; getRealGroup searches it, and
     * newly created groups are appended so they can be matched at once.
     */
    private List<FinePackageGroup> currentLayerGroups;
    private PackageCell packageCell;
    private PackageMigrationBean packageMigrationBean;
    /**
     * Marker that identifies my-analysis entries in the bean's group names.
     */
    private static final String MY_ANALYSIS_GROUP = "__my_analysis_group__";
    private SpiderTableResource tableResource;

    public GroupInfoImporter(SpiderTableResource tableResource) {
        this.tableResource = tableResource;
        this.groups = tableResource.getGroupInfo();
        this.packageCell = SpiderCellCreator.getCellProvider().packageCell();
        try {
            // Common and analysis first-level groups are merged into one starting layer; if
            // fetching fails, the error is only logged and currentLayerGroups stays null.
            List<FinePackageGroup> allGroups = GroupMigrationHelper.updateGroupConfigName(packageCell.getFirstLevelCommonGroups());
            allGroups.addAll(GroupMigrationHelper.updateGroupConfigName(packageCell.getFirstLevelAnalysisGroups()));
            this.currentLayerGroups = allGroups;
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error(e, "fail to get all groups");
        }
        this.childGroups = getFirstLevelGroup();
        packageMigrationBean = tableResource.getPackageMigrationBean();
    }

    /**
     * Rewrites each name containing the my-analysis marker to the my-analysis group id built from
     * newId, keeps the other names in order, and stores the new list on the bean.
     */
    private void modifyGroupPath(String newId) {
        List<String> result = new ArrayList<>();
        for (String groupName : packageMigrationBean.getGroupNames()) {
            if (groupName.contains(MY_ANALYSIS_GROUP)) {
                groupName = SpiderPackageGroupHelper.createMyAnalysisGroupId(newId);
            }
            result.add(groupName);
        }
        packageMigrationBean.setGroupNames(result);
    }

    @Override
    public MigrationResult importResource() throws FineEngineException {
        Collections.reverse(this.groups);
        List<FinePackageGroup> groupAfterImport = new ArrayList<>();
        String userName = packageMigrationBean.getUserName();
        // The user is looked up by name in the target environment; the id becomes the owner of
        // every group and the basis of the my-analysis id.
        String newUserId = MigrationUserInfoUtils.findUserIDInImportedEnv(userName);
        modifyGroupPath(newUserId);
        for (FinePackageGroup group : groups) {
            group.setOwnerId(newUserId);
            // Captured before any id change: the resource group whose pid equals this group's
            // original id, that is, the next level down.
            FinePackageGroup childGroupInResource = getResourceChildGroup(group.getId());
            // The my-analysis root is never created; its id is replaced by the user's my-analysis
            // group id.
            if (MyAnalysisGroupInfoHelper.isRootMyAnalysisGroup(group)) {
                group.setId(SpiderPackageGroupHelper.createMyAnalysisGroupId(newUserId));
            } else {
                List<FinePackageGroup> groupsByName = getGroupsByName(group.getName());
                // When a same-named child of the previous parent exists, isGroupExisted also
                // copies that target id onto group.
                if (!isGroupExisted(groupsByName, group)) {
                    //在环境B中没有这个目录，则新建目录
                    try {
                        FinePackageGroup childGroup = getResourceChildGroup(group.getId());
                        String generate = UUIDUtil.generate();
                        group.setId(generate);
                        // The child is null when this is the deepest group.
                        if (childGroup != null) {
                            childGroup.setPid(generate);
                        }
                        // A failure here aborts the whole import with a bare failed result, and
                        // groups added in earlier iterations stay in place.
                        packageCell.addGroup(group, getSuperAuthority());
                        // Appended so that getRealGroup below can match the new group by name.
                        currentLayerGroups.add(group);
                    } catch (FineEngineException e) {
                        FineLoggerFactory.getLogger().error("add groupInfo failed when migrating resource", e);
                        return MigrationResultHelper.simpleFailedResult();
                    }
                }
            }
            // Matches by name in the current layer, or pairs the two my-analysis roots; its id
            // becomes the parent for the next level.
            FinePackageGroup realGroup = getRealGroup(group);
            childGroups = getDirectSubGroupsWithoutAuth(realGroup.getId());
            if (childGroupInResource != null) {
                childGroupInResource.setPid(realGroup.getId());
            }
            // Next layer: every group listed among the matched group's sub-groups, re-fetched so
            // that newly created groups are included.
            currentLayerGroups = GroupMigrationHelper.updateGroupConfigName(packageCell.getAllGroupsWithoutAuth().stream().filter(commonGroup -> {
                return realGroup.getSubGroups().contains(commonGroup.getId());
            }).collect(Collectors.toList()));
            groupAfterImport.add(realGroup);
        }
        // Holds the target-side groups in walk order, top level first; PackageInfoImporter takes
        // the last one as the package's direct group.
        tableResource.setGroupInfo(groupAfterImport);
        return MigrationResultHelper.simpleSuccessResult();

    }

    /**
     * The root id yields the first-level groups and an unknown id an empty list; otherwise the
     * sub-group ids are resolved through ConfManager, and ids without a package group are dropped.
     */
    private List<PackageGroupInfo> getDirectSubGroupsWithoutAuth(String groupId) {
        if (isRootGroup(groupId)) {
            return getFirstLevelGroup();
        }

        PackageGroupInfo groupInfo = getGroupInfo(groupId);
        if (groupInfo != null) {
            return groupInfo.getSubGroupIds().stream().map(this::getGroupInfo)
                    .filter(Objects::nonNull).collect(Collectors.toList());
        }
        return new ArrayList<>();

    }

    private PackageGroupInfo getGroupInfo(String groupId) {
        return ConfManager.group(groupId).getPackageGroup().orElse(null);
    }

    private boolean isRootGroup(String groupId) {
        return CompareUtils.isEqual(groupId, "__root_group__");
    }

    /**
     * Scans every GroupBO and keeps the package groups whose pid is the root id.
     */
    private List<PackageGroupInfo> getFirstLevelGroup() {
        List<GroupBO> allGroupBO = ConfManager.groups().getAllGroupBO();

        return allGroupBO.stream()
                .filter(Objects::nonNull)
                .map(GroupBO::getPackageGroup)
                .filter(Optional::isPresent)
                .filter(packageGroupInfo -> isRootGroup(packageGroupInfo.get().getPid()))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    private UserAuthority getSuperAuthority() {
        return SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getSuperAuthority();
    }

    /**
     * Returns the first match in list order, or null if none matches.
     */
    private FinePackageGroup getRealGroup(FinePackageGroup group) {
        for (FinePackageGroup childGroup : currentLayerGroups) {
            if (CompareUtils.isEqual(childGroup.getName(), group.getName()) || MyAnalysisGroupInfoHelper.isBothRootMyAnalysisGroup(childGroup, group)) {
                return childGroup;
            }
        }
        return null;
    }

    private FinePackageGroup getResourceChildGroup(String parentId) {
        for (FinePackageGroup group : groups) {
            if (CompareUtils.isEqual(group.getPid(), parentId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * A non-empty list only gates the check; existence is then decided against childGroups, so a
     * same-named group elsewhere in the tree does not count. On a match the group's id is
     * overwritten with the target id.
     */
    private boolean isGroupExisted(List<FinePackageGroup> groups, FinePackageGroup group) {
        if (CollectionUtils.isEmpty(groups)) {
            return false;
        }
        for (PackageGroupInfo childGroup : childGroups) {
            if (CompareUtils.isEqual(childGroup.getName(), group.getName())) {
                group.setId(childGroup.getId());
                return true;
            }
        }
        return false;
    }

    private List<FinePackageGroup> getGroupsByName(String groupName) throws FineEngineException {
        // Scans all groups without authority checks and keeps exact name matches.
        List<FinePackageGroup> allCommonGroups = GroupMigrationHelper.updateGroupConfigName(packageCell.getAllGroupsWithoutAuth());
        return allCommonGroups.stream().filter(group -> {
            return CompareUtils.isEqual(group.getName(), groupName);
        }).collect(Collectors.toList());
    }


}

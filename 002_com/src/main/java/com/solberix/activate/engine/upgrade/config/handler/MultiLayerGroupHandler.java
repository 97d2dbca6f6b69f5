/*
 * Migrates package groups to a layered layout in two passes run by upgrade(): first every stored
 * group whose owner id equals an empty string is given the administrator's user id and saved, then
 * every "my analysis" package is moved under a per-user group. For each such package the user is
 * resolved, or stood in for by HandlerMockUserInfo when none is found, and that user's group is
 * fetched or created. The package is renamed unless it is shared to the user, its group pid is
 * pointed at that group, and the group's package id list is extended. Failures are logged per
 * group or package so the loop goes on.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfoImpl;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.constant.Version;
import com.solberix.utils.CompareUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class MultiLayerGroupHandler implements UpgradeHandler {
    @Override
    public boolean isApplicable(Version version) {
        // Applies only to a non-null version for which the 5.1.3 constant's isLater check returns
        // true.
        return version != null && Version.V5_1_3_20070603.isLater(version);
    }

    @Override
    public void upgrade() throws Exception {
        // Owners are filled in before the analysis pass creates new groups, which already carry
        // their owner id.
        upgradeCommonGroup();
        upgradeMyAnalysisGroup();
    }

    /**
     * 更新只是给group设置owner id
     */
    private void upgradeCommonGroup() {
        List<Optional<PackageGroupInfo>> groups = ConfManager.groups().getAllGroupBO().stream().map(groupBO -> groupBO.getPackageGroup()).collect(Collectors.toList());
        groups.stream().filter(Optional::isPresent).forEach(packageGroupInfo -> {
            PackageGroupInfo group = packageGroupInfo.get();
            // Only groups whose owner id equals an empty string are touched; groups that already
            // have an owner are never updated.
            if (CompareUtils.isEqual(group.getOwnerId(), "")) {
                UserInfoOptional userInfoOptional = SpiderCellCreator.getCellProvider().userCellProvider().userCell().constructAdministrator().getOptional();
                // If no administrator can be built, the owner id stays as it was but the group is
                // still written back.
                if (userInfoOptional.isPresent()) {
                    group.setOwnerId(userInfoOptional.getNullable().getUserId());
                }
                try {
                    ConfManager.group(group).update();
                } catch (ConfigException e) {
                    FineLoggerFactory.getLogger().error("update group failed ", e);
                }
            }
        });
    }

    /**
     * "我的分析"中的package均需要追加一层目录，如果找不到对应用户，mock一个伪用户
     */
    private void upgradeMyAnalysisGroup() {
        // Null entries are dropped before the isMyAnalysis check so the filter cannot dereference
        // null.
        List<PackageInfo> analysisPackages = ConfManager.packs().getAllPackageInfo().stream().filter(Objects::nonNull).filter(PackageInfo::isMyAnalysis).collect(Collectors.toList());
        analysisPackages.forEach(packageInfo -> {
            try {
                PackageInfo.Builder newPackageInfoBuilder = new PackageInfo.Builder().setPackageInfo(packageInfo);
                String userId = packageInfo.getUserId();
                // With no matching user, a mock built from the package's own user id is used, so
                // every package still gets a group derived from that id.
                UserInfo user = SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(userId).getOptional().orElse(new HandlerMockUserInfo(userId));
                String groupId = SpiderPackageGroupHelper.createMyAnalysisGroupId(user.getUserId());
                Optional<PackageGroupInfo> packageGroup = getMyAnalysisGroupOrCreate(groupId, user.getUserId());
                if (packageGroup.isPresent()) {
                    PackageGroupInfo group = packageGroup.get();
                    // Packages shared to the user keep their name; others get the user name plus
                    // the localized suffix, looked up in Chinese.
                    if (!PackageGroupHelper.isShareToMePackage(packageInfo)) {
                        // 非共享给我的package按用户名重命名
                        newPackageInfoBuilder.setName(user.getUserName() + InterProviderFactory.getProvider().getLocText(Locale.CHINESE, "BI-MultiLayerUpgrade_Package"));
                    }
                    newPackageInfoBuilder.setGroupPid(groupId);
                    PackageInfo build = newPackageInfoBuilder.build();
                    ConfManager.pack(build).update();
                    List<String> packageIds = group.getPackageIds();
                    // Adding the id only when absent keeps a package listed once even if this pass
                    // is repeated.
                    if (!packageIds.contains(build.getId())) {
                        packageIds.add(build.getId());
                    }
                    group.setPackageIds(packageIds);
                    ConfManager.updateGroup(group);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("update analysis multilayer group failed ", e);
            }
        });
    }

    /**
     * Returns the stored group when it exists; otherwise adds a new group with that id as its
     * name, the root group as parent, the my-analysis flag set and the given owner, then reads it
     * back so the caller gets the stored copy, which may still be empty.
     */
    private Optional<PackageGroupInfo> getMyAnalysisGroupOrCreate(String groupId, String userId) throws ConfigException {
        Optional<PackageGroupInfo> myAnalysisGroup = ConfManager.group(groupId).getPackageGroup();
        if (!myAnalysisGroup.isPresent()) {
            PackageGroupInfo packageGroupInfo = new PackageGroupInfoImpl.Builder()
                    .setId(groupId).setName(groupId)
                    .setPid("__root_group__")
                    .setMyAnalysis(true)
                    .setOwnerId(userId).build();
            ConfManager.addGroup(packageGroupInfo);
            return ConfManager.group(groupId).getPackageGroup();
        }
        return myAnalysisGroup;
    }

    @Override
    public boolean isRequireBackUp() {
        // This upgrade does not ask for a configuration backup first.
        return false;
    }
}

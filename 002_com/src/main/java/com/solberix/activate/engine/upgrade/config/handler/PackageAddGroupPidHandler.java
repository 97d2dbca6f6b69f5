/*
 * Writes each group's id into its member packages as their group pid. upgrade() walks all group
 * records, skips null records and empty group options, and for each group updates every listed
 * package in both the common configuration and the analysis configuration. For example, group "g1"
 * listing "p1" and "p2" leaves both packages with group pid "g1" in each configuration where they
 * exist.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.spider.constant.Version;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class PackageAddGroupPidHandler implements UpgradeHandler {

    @Override
    public boolean isApplicable(Version version) {
        // Runs only for a non-null version for which the 5.1.5 constant's isLater check returns
        // true.
        return version != null && Version.V5_1_5_20110401.isLater(version);
    }

    @Override
    public void upgrade()  {
        List<GroupBO> allGroupBO = ConfManager.groups().getAllGroupBO();
        if (CollectionUtils.isNotEmpty(allGroupBO)) {
            allGroupBO.stream().filter(Objects::nonNull)
                    .map(GroupBO::getPackageGroup)
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .forEach(this::updatePackagesInGroup);
        }
    }

    private void updatePackagesInGroup(PackageGroupInfo groupInfo) {
        if (null == groupInfo) {
            return;
        }
        String groupId = groupInfo.getId();
        List<String> packageIds = groupInfo.getPackageIds();
        // Groups with an empty id or no package ids are skipped, since there is nothing to link.
        if (StringUtils.isEmpty(groupId) || !CollectionUtils.isNotEmpty(packageIds)) {
            return;
        }

        for (String packageId : packageIds) {
            // A package id with no stored common-config entry is skipped silently through the
            // empty Optional.
            ConfManager.pack(packageId)
                    .getPackageInfo()
                    .ifPresent(packageInfo -> {
                        // Each update has its own catch for Throwable, so a failure in the common
                        // config still lets the analysis update and later packages run.
                        try {
                            ConfManager.pack(createNewPackageInfo(groupId, packageInfo)).update();
                        } catch (Throwable e) {
                            FineLoggerFactory.getLogger().warn(e, "package add group pid failed for common config: {}", e.getMessage());
                        }
                    });
            // The analysis copy is read and written separately via getPackageInfoForAnalysis and
            // updateForAnalysis.
            ConfManager.pack(packageId)
                    .getPackageInfoForAnalysis()
                    .ifPresent(packageInfo -> {
                        try {
                                ConfManager.pack(createNewPackageInfo(groupId, packageInfo)).updateForAnalysis();
                        } catch (Throwable e) {
                            FineLoggerFactory.getLogger().warn(e, "package add group pid failed for analysis config: {}", e.getMessage());
                        }
                    });
        }
    }

    private PackageInfo createNewPackageInfo(String groupId, PackageInfo packageInfo) {
        // Copies every field of the package and only replaces its group pid.
        return (new PackageInfo.Builder()).setPackageInfo(packageInfo).setGroupPid(groupId).build();
    }

    @Override
    public boolean isRequireBackUp() {
        // Unlike the other handlers, this upgrade asks for a backup before it runs.
        return true;
    }
}

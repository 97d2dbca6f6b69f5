/*
 * Upgrade step that gives each user who owns a my-analysis package a share package under the fixed
 * __my_analysis_group__ group. For every non-null my-analysis package, it resolves the owner's
 * UserInfo, falling back to a HandlerMockUserInfo built from the stored user ID when the lookup
 * yields nothing. It then builds a PackType.SHARE package and adds it to that group.
 */
package com.solberix.activate.engine.upgrade.config.handler;

import com.solberix.activate.engine.upgrade.config.UpgradeHandler;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.constant.Version;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class AnalysisTableShareHandler implements UpgradeHandler {

    @Override
    public boolean isApplicable(Version version) {
        // Applies when V5_1_3_20070602 isLater than the stored version, and a null stored version
        // gives false.
        return version != null && Version.V5_1_3_20070602.isLater(version);
    }

    @Override
    public void upgrade() throws Exception {
        List<PackageInfo> myAnalysisPackages = ConfManager.packs().getAllPackageInfo().stream().filter(Objects::nonNull).filter(PackageInfo::isMyAnalysis).collect(Collectors.toList());
        myAnalysisPackages.stream().forEach(packageInfo -> {
            try {
                String userId = packageInfo.getUserId();
                UserInfo userInfo = SpiderCellCreator.getCellProvider().userCellProvider()
                        .userCell().construct(userId).getOptional()
                        .orElse(new HandlerMockUserInfo(userId));
                createShareToMePackage("__my_analysis_group__", userInfo);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("update analysis multilayer group failed ", e);
            }
        });
    }

    private void createShareToMePackage(String groupId, UserInfo userInfo) throws ConfigException {
        String userId = userInfo.getUserId();
        // The package ID is derived from the user ID and also used as the name, and groupId serves
        // both as the parent pid and as the group the package is added to.
        String packageId = SpiderPackageGroupHelper.createShareAnalysisPackageId(userId);
        PackageInfo shareToMePackage = new PackageInfo.Builder()
                .setId(packageId)
                .setName(packageId)
                .setUserId(userId)
                .setMyAnalysis(true)
                .setPackType(PackType.SHARE)
                .setGroupPid(groupId)
                .build();
        ConfManager.addPackage(shareToMePackage, ConfManager.group(groupId));
    }

    @Override
    public boolean isRequireBackUp() {
        return false;
    }
}

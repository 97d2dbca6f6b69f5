/*
 * Converts packages between the live PackageInfo form and the portable PackageMigrationBean.
 * Export copies id, name, times and flags, swaps the owner id for a user name, and turns the group
 * path into group names. Import maps the user name back to a local id through
 * MigrationUserInfoUtils and builds a package with an empty table list.
 * getPackageNameFromPackageMigrationBean returns the bean's name directly, unless the package is
 * marked my-analysis; then it goes through the import conversion.
 */
package com.solberix.burger.migration.impl.utils;

import com.solberix.burger.api.bean.configuration.migration.PackageMigrationBean;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.exception.FineEngineException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackageMigrationUtils {
    public static PackageMigrationBean convertPackageInfoToMigrationBean(PackageInfo packageInfo, PackageCell packageCell) throws Exception {
        PackageMigrationBean packageMigrationBean = new PackageMigrationBean();
        packageMigrationBean.setId(packageInfo.getId());
        packageMigrationBean.setName(packageInfo.getName());
        // The owner is carried as a name; if the id has no user, the name is a random UUID.
        packageMigrationBean.setUserName(MigrationUserInfoUtils.getUserNameByUserIDInExportEnv(packageInfo.getUserId()));
        packageMigrationBean.setCreateTime(packageInfo.getCreateTime());
        packageMigrationBean.setVersion(packageInfo.getVersion());
        packageMigrationBean.setMyAnalysis(packageInfo.isMyAnalysis());
        List<String> groupName = getGroupName(packageInfo, packageCell);
        packageMigrationBean.setGroupNames(groupName);
        return packageMigrationBean;
    }

    private static List<String> getGroupName(PackageInfo packageInfo, PackageCell packageCell) throws FineEngineException {
        // The list from the cell is reversed in place below, so the names come out in the opposite
        // order from the cell's path; a path [a, b] yields the name of b, then a.
        List<String> groupPath = packageCell.getGroupIdPathWithoutRootByPackageId(packageInfo.getId());
        List<String> names = new ArrayList<>();
        Collections.reverse(groupPath);
        for (String groupId : groupPath) {
            String groupConfigName = GroupMigrationHelper.getGroupConfigName(groupId);
            // Groups with an empty configured name are dropped, so the name list can be shorter
            // than the path.
            if (StringUtils.isNotEmpty(groupConfigName)) {
                names.add(groupConfigName);
            }
        }
        return names;
    }

    public static PackageInfo convertPackageMigrationBeanToPackageInfo(PackageMigrationBean migrationBean, FinePackageService serviceBean) throws Exception {
        String id = migrationBean.getId();
        String name = migrationBean.getName();
        String userName = migrationBean.getUserName();
        long createTime = migrationBean.getCreateTime();
        long version = migrationBean.getVersion();
        boolean myAnalysis = migrationBean.isMyAnalysis();

        String newUserId = MigrationUserInfoUtils.findUserIDInImportedEnv(userName);

        // Tables start empty and the pack type is always NORMAL, whatever the exported package
        // had; the table list must be filled separately.
        return new PackageInfo.Builder().setId(id).setName(name).setUserId(newUserId).setTableIds(new ArrayList<>()).setCreateTime(createTime).setVersion(version).setMyAnalysis(myAnalysis).setPackType(PackType.NORMAL).build();
    }

    public static String getPackageNameFromPackageMigrationBean(PackageMigrationBean migrationBean, FinePackageService packageService) {
        String name = migrationBean.getName();
        // Non-my-analysis packages skip the user lookup entirely, so they cannot fail here.
        if (!migrationBean.isMyAnalysis()) {
            return name;
        } else {
            try {
                PackageInfo packageInfo = convertPackageMigrationBeanToPackageInfo(migrationBean, packageService);
                return packageInfo.getName();
            } catch (Exception e) {
                // Any failure, including the user lookup, is logged and rethrown as
                // RuntimeEngineException with only the message, so callers need not declare
                // checked exceptions.
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                throw new RuntimeEngineException(e.getMessage());
            }
        }
    }
}

/*
 * Places the migrated package in the deepest group produced by the group import, either as a new
 * package or by moving and updating a same-named package already in that group. The group list is
 * read from the SpiderTableResource in the constructor, so the group import must already have set
 * target-side ids, and the last element is the package's direct group. The bean's id is set along
 * the way: a fresh UUID for a new non-my-analysis package, or the existing package's id on update.
 * Conversion and import errors are logged and returned as a bare failed result.
 */
package com.solberix.burger.migration.impl.importer;

import com.solberix.burger.api.bean.configuration.migration.PackageMigrationBean;
import com.solberix.burger.api.service.FinePackageService;
import com.solberix.burger.migration.api.importer.ResourceMigrationImporter;
import com.solberix.burger.migration.impl.exporter.result.MigrationResultHelper;
import com.solberix.burger.migration.impl.resource.SpiderTableResource;
import com.solberix.burger.migration.impl.utils.PackageMigrationUtils;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.exception.conf.migrate.FineResourceImportException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.common.exception.conf.pack.FinePackageDuplicateException;
import com.solberix.migration.api.MigrationResult;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.utils.CompareUtils;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;

public class PackageInfoImporter implements ResourceMigrationImporter<MigrationResult> {

    private PackageMigrationBean packageMigrationBean;
    private FinePackageService packageService;
    private List<FinePackageGroup> groupInfo;

    public PackageInfoImporter(SpiderTableResource tableResource, FinePackageService packageService) {
        this.packageMigrationBean = tableResource.getPackageMigrationBean();
        this.groupInfo = tableResource.getGroupInfo();
        this.packageService = packageService;
    }


    @Override
    public MigrationResult importResource() {
        // The name is resolved from the bean through the package service and then compared with
        // the packages of the direct group.
        String packageName = PackageMigrationUtils.getPackageNameFromPackageMigrationBean(packageMigrationBean, packageService);
        // The last group is the deepest one; an empty list throws here.
        FinePackageGroup finePackageGroup = groupInfo.get(groupInfo.size() -1);
        PackageInfo packageExisted = getPackageInfoByExistedGroup(packageName, finePackageGroup);
        // A new id is assigned only to a package that was not found and is not in my analysis; a
        // my-analysis package keeps the bean's id.
        if (packageExisted == null && !isMyAnalysis()) {
            packageMigrationBean.setId(UUIDUtil.generate());
        }
        // Converted after the id change, so the new package carries the fresh id; null means the
        // conversion failed and was already logged.
        PackageInfo packageInfo = getPackageInfoFromMigrationBean(packageMigrationBean);
        if (packageInfo == null) {
            return MigrationResultHelper.simpleFailedResult();
        }
        return importPackage(packageExisted, packageInfo);

    }

    private boolean isMyAnalysis(){
        return packageMigrationBean.isMyAnalysis();
    }

    /**
     * Searches only the given group, so a same-named package in another group counts as absent;
     * the first exact name match wins, and a missing group or match gives null.
     */
    private PackageInfo getPackageInfoByExistedGroup(String packName, FinePackageGroup group){
        Optional<PackageGroupInfo> realGroupOpt = ConfManager.group(group.getId()).getPackageGroup();
        if(!realGroupOpt.isPresent()) {
            return null;
        }

        for (String packId : realGroupOpt.get().getPackageIds()) {
            Optional<PackageInfo> packageInfoOpt = ConfManager.pack(packId).getPackageInfo();
            if(packageInfoOpt.isPresent() && CompareUtils.isEqual(packName, packageInfoOpt.get().getName())) {
                return packageInfoOpt.get();
            }
        }

        return null;

    }

    /**
     * On update, the existing PackageInfo itself is moved and saved, and its id is written back to
     * the bean.
     */
    private MigrationResult importPackage(PackageInfo packageExisted, PackageInfo importPackage) {
        try {
            if (packageExisted == null) {
                importNewPackage(importPackage);
            }else {
                updateExistedPackage(packageExisted);
                packageMigrationBean.setId(packageExisted.getId());
            }
        } catch (FinePackageDuplicateException | FineResourceImportException | FinePackageAbsentException e) {
            FineLoggerFactory.getLogger().error("add packageInfo failed when migrating resource", e);
            return MigrationResultHelper.simpleFailedResult();
        }

        return MigrationResultHelper.simpleSuccessResult();

    }

    /**
     * The package is removed from its current group before it is added to the direct group; since
     * it was found there, this leaves its id once in that list, at the end.
     */
    private void updateExistedPackage(PackageInfo packageExisted) throws FineResourceImportException, FinePackageAbsentException {
        removePackageInfoInGroup(packageExisted);
        movePackageInfoInGroup(packageExisted);
        updatePackageInfoInConfig(packageExisted);
    }

    private void importNewPackage(PackageInfo packageInfo) throws FinePackageDuplicateException, FineResourceImportException {
        addPackageInfoInGroup(packageInfo);
    }

    private void updatePackageInfoInConfig(PackageInfo packageExisted) {
        // The same PackageInfo is written to both the common and the analysis session, which keeps
        // the two aligned.
        CommonConfigManager.getPackageSession().update(packageExisted);
        AnalysisConfigManager.getPackageSession().update(packageExisted);
    }

    private PackageInfo getPackageInfoFromMigrationBean(PackageMigrationBean bean){
        try {
            return PackageMigrationUtils.convertPackageMigrationBeanToPackageInfo(bean, packageService);
        }catch (Exception e) {
            FineLoggerFactory.getLogger().error("get packageInfo from packageMigrationBean error.", e);
            return null;
        }
    }

    /**
     * Removes the id from the list that getPackageIds returns and persists the group. A
     * ConfigException from the update is only logged, while other errors become a
     * FineResourceImportException.
     */
    private void removePackageInfoInGroup(PackageInfo packageInfo) throws FineResourceImportException {
        try {
            ConfManager.pack(packageInfo).getGroupBO().flatMap(GroupBO::getPackageGroup).ifPresent(packageGroup -> {
                List<String> packageIds = packageGroup.getPackageIds();
                packageIds.remove(packageInfo.getId());
                try {
                    ConfManager.group(packageGroup).update();
                } catch (ConfigException e1) {
                    FineLoggerFactory.getLogger().error(e1, "failed to modify group {}", packageGroup.getId());
                }
            });
        }catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineResourceImportException("add packageInfo failed when migrating resource, packageName:" + packageInfo.getName());
        }
    }

    /**
     * Appends the id to the direct group and saves it; if that group has no package group, nothing
     * is changed.
     */
    private void movePackageInfoInGroup(PackageInfo packageInfo) throws FineResourceImportException {

        try {
            FinePackageGroup finePackageGroup = groupInfo.get(groupInfo.size() -1);
            String directGroupId = finePackageGroup.getId();
            GroupBO group = ConfManager.group(directGroupId);
            Optional<PackageGroupInfo> packageGroup = group.getPackageGroup();
            if(packageGroup.isPresent()){
                PackageGroupInfo packageGroupInfo = packageGroup.get();
                addPackage(packageGroupInfo, packageInfo.getId());
                ConfManager.group(packageGroupInfo).update();
            }
        }catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineResourceImportException("add packageInfo failed when migrating resource, packageName:" + packageInfo.getName());
        }

    }

    /**
     * Appends in place and sets the list back; duplicates are not checked.
     */
    private void addPackage(PackageGroupInfo group, String packageId){
        List<String> packageIds = group.getPackageIds();
        packageIds.add(packageId);
        group.setPackageIds(packageIds);
    }

    /**
     * A new package is registered through ConfManager.addPackage with the direct group's GroupBO.
     */
    private void addPackageInfoInGroup(PackageInfo packageInfo) throws FineResourceImportException {
        try {
            FinePackageGroup finePackageGroup = groupInfo.get(groupInfo.size() -1);
            String directGroupId = finePackageGroup.getId();
            GroupBO group = ConfManager.group(directGroupId);
            ConfManager.addPackage(packageInfo, group);
        }catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineResourceImportException("add packageInfo failed when migrating resource, packageName:" + packageInfo.getName());
        }


    }


}

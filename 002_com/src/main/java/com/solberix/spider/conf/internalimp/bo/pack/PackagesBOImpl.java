/*
 * Creates PackageBOImpl wrappers that all share one SessionConfigBundle, and lists package infos,
 * ids or wrapped objects from either the common or the analysis package session. Nothing is
 * cached: each call builds fresh wrappers that snapshot package state at that moment.
 */
package com.solberix.spider.conf.internalimp.bo.pack;

import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.conf.structure.bo.pack.PackagesBO;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class PackagesBOImpl implements PackagesBO {
    private SessionConfigBundle configBundle;

    public PackagesBOImpl(SessionConfigBundle configBundle) {
        this.configBundle = configBundle;
    }

    @Override
    public PackageBO pack(String packageId) {
        return new PackageBOImpl(packageId, configBundle);
    }

    @Override
    public PackageBO pack(PackageInfo packageInfo) {
        return new PackageBOImpl(packageInfo, configBundle);
    }

    @Override
    public List<PackageBO> getAllPackageBO() {
        List<PackageInfo> packageInfos = configBundle.getManagerBundle().getCommon().getPackageSession().getAllPackages();
        // Each listed info becomes the wrapper's common snapshot directly, which saves one common
        // lookup per package.
        return packageInfos.stream().map(this::pack).collect(Collectors.toList());
    }

    @Override
    public List<PackageBO> getAllPackageBOForAnalysis() {
        List<PackageInfo> packageInfos = configBundle.getManagerBundle().getAnalysis().getPackageSession().getAllPackages();
        // Analysis infos go through the same constructor, so each wrapper's common snapshot is the
        // analysis record; getPackageInfo and getTableBOList then return analysis data.
        return packageInfos.stream().map(this::pack).collect(Collectors.toList());
    }

    @Override
    public List<PackageInfo> getAllPackageInfo() {
        return configBundle.getManagerBundle().getCommon().getPackageSession().getAllPackages();

    }

    @Override
    public Set<String> getAllPackageIds() {
        return configBundle.getManagerBundle().getCommon().getPackageSession().getAllPackageIds();
    }

    @Override
    public List<PackageInfo> getAllPackageInfoForAnalysis() {
        return configBundle.getManagerBundle().getAnalysis().getPackageSession().getAllPackages();
    }
}

/*
 * Creates PackageBOImpl wrappers that share this class's session bundle, and lists packages
 * straight from the package session. Each call makes new BOs and reads the session again, so
 * nothing is cached here. The ForAnalysis methods run the same code as their plain counterparts.
 */
package com.solberix.direct.conf.internalimp.bo.pack;

import com.solberix.direct.conf.structure.bo.SessionConfigBundle;
import com.solberix.direct.conf.structure.bo.pack.PackageBO;
import com.solberix.direct.conf.structure.bo.pack.PackagesBO;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.List;
import java.util.stream.Collectors;

public class PackagesBOImpl implements PackagesBO {

    private SessionConfigBundle configBundle;

    public PackagesBOImpl(SessionConfigBundle configBundle) {
        this.configBundle = configBundle;
    }
    @Override
    public PackageBO pack(String packageId) {
        // A null id throws from the constructor; an unknown id gives a BO whose package info is
        // empty.
        return new PackageBOImpl(packageId,configBundle);
    }

    @Override
    public PackageBO pack(PackageInfo packageInfo) {
        return new PackageBOImpl(packageInfo,configBundle);
    }

    @Override
    public List<PackageBO> getAllPackageBO() {
        List<PackageInfo> packageInfos = configBundle.getManagerBundle().getCommon().getPackageSession().getAllPackages();
        // Each info is wrapped through pack(PackageInfo), so no second session lookup is made per
        // package; an info with a null id makes the whole call throw.
        return  packageInfos.stream().map(this::pack).collect(Collectors.toList());

    }

    @Override
    public List<PackageBO> getAllPackageBOForAnalysis() {
        List<PackageInfo> packageInfos = configBundle.getManagerBundle().getCommon().getPackageSession().getAllPackages();
        return  packageInfos.stream().map(this::pack).collect(Collectors.toList());

    }

    @Override
    public List<PackageInfo> getAllPackageInfo() {
        return configBundle.getManagerBundle().getCommon().getPackageSession().getAllPackages();
    }

    @Override
    public List<PackageInfo> getAllPackageInfoForAnalysis() {
        return configBundle.getManagerBundle().getCommon().getPackageSession().getAllPackages();
    }

}

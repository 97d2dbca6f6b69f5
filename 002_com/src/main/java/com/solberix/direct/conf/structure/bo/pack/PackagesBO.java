/*
 * Entry point for packages: resolves a PackageBO from an id or a PackageInfo, and lists every
 * package as BOs or as infos, in both stored and analysis variants.
 */
package com.solberix.direct.conf.structure.bo.pack;

import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.List;

/**
 * package相关操作visitor
 */
public interface PackagesBO {

    PackageBO pack(String packageId);

    PackageBO pack(PackageInfo packageInfo);

    List<PackageBO> getAllPackageBO();

    /**
     * 这里需要获取两类package：一类是真实的package，另一类是分析用个人新增的，都需要，分别用{@link PackageBO#isMyAnalysisPackage()}区分
     */
    List<PackageBO> getAllPackageBOForAnalysis();

    List<PackageInfo> getAllPackageInfo();

    List<PackageInfo> getAllPackageInfoForAnalysis();
}

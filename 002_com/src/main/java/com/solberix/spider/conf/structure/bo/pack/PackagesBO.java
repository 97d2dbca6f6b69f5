package com.solberix.spider.conf.structure.bo.pack;

import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.List;
import java.util.Set;

/**
 * Entry point for package instances. pack builds one from an id or from a PackageInfo. Each
 * listing method has a ForAnalysis variant that reads the edit state.
 */
public interface PackagesBO {
    /**
     * 包实例化
     *
     * @param packageId : package id
     * @return: get package by id
     */
    PackageBO pack(String packageId);

    /**
     * 包实例化
     *
     * @param packageInfo package basic info
     * @return a Package Instance of given package info
     */
    PackageBO pack(PackageInfo packageInfo);

    /**
     * 获取所有包
     *
     * @return get all packages from config
     */
    List<PackageBO> getAllPackageBO();

    /**
     * 获取所有包，编辑态
     *
     * @return get all packages from config (editing)
     */
    List<PackageBO> getAllPackageBOForAnalysis();

    /**
     * 获取所有包的基本信息
     *
     * @return get all package basic info
     */
    List<PackageInfo> getAllPackageInfo();

    /**
     * 获取所有包的id
     *
     * @return get all package ids
     */
    Set<String> getAllPackageIds();

    /**
     * 获取所有包的基本信息，编辑态
     *
     * @return get all package basic info
     */
    List<PackageInfo> getAllPackageInfoForAnalysis();

}

package com.solberix.spider.conf.structure.config.session;

import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.exception.PackageConfigAbsentException;
import com.solberix.spider.conf.exception.PackageConfigDuplicateException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serializable, so implementations must keep their state serializable.
 */
public interface PackageSession extends Serializable {

    void delPackage(String packageId);

    /**
     * returns the package by package id
     *
     * @param packageId the id of the package
     * @return returns the package according to the package id
     */
    PackageInfo getPackageById(String packageId);

    /**
     * Unlike addPackage, declares no PackageConfigDuplicateException, so it can store a package
     * whose id is already present.
     */
    void put(PackageInfo packageInfo);

    /**
     * 添加包
     *
     * @param packageInfo 包信息
     * @throws PackageConfigDuplicateException 若其中包id有重复
     */
    void addPackage(PackageInfo packageInfo) throws PackageConfigDuplicateException;

    /**
     * 是否包含相关的包
     *
     * @param packageId 包id
     * @return
     */
    boolean contains(String packageId);

    /**
     * 更新包
     *
     * @param packageInfo 包信息
     */
    void update(PackageInfo packageInfo);

    /**
     * Batch form of update for several packages.
     */
    void update(List<PackageInfo> packageInfoList);

    /**
     * 调用刷新方式，用于更新列表
     */
    void refresh();

    /**
     * Finds the package whose table mapping holds this entry id.
     */
    PackageInfo getPackageByEntryInfoId(String tableId);

    /**
     * 删除表在包中的映射
     *
     * @param packageId
     * @param tableId
     */
    void deleteTableIdInPackage(String packageId, String tableId);

    /**
     * 添加表在包中的映射
     *
     * @param packageId
     * @param tableId
     * @throws PackageConfigAbsentException
     */
    void addTableIdInPackage(String packageId, String tableId) throws PackageConfigAbsentException;

    /**
     * 修改包信息中的包名
     *
     * @param packageId
     * @param newPackageName
     * @throws PackageConfigAbsentException
     */
    void renamePackage(String packageId, String newPackageName) throws PackageConfigAbsentException;

    /**
     * The three getAll methods give the same packages as a list, an id set and an id-to-package
     * map.
     */
    List<PackageInfo> getAllPackages();

    Set<String> getAllPackageIds();

    Map<String, PackageInfo> getAllPackageMap();

    /**
     * 转移表的package
     *
     * @param tableId
     * @param selectedPackageId
     * @param targetPackageId
     * @throws PackageConfigAbsentException
     */
    void moveTable(String tableId, String selectedPackageId, String targetPackageId) throws PackageConfigAbsentException;
}

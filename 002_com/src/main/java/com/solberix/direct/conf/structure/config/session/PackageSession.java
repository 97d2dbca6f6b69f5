/*
 * A serializable store of package records keyed by package id that also links table ids and entry
 * ids to packages. There are two insertion paths: put declares no checked exception, while
 * addPackage declares one for a duplicate id. Adding a table id, renaming and moving a table
 * declare an exception for an absent package, but deleting a table id from a package declares
 * none.
 */
package com.solberix.direct.conf.structure.config.session;

import com.solberix.direct.conf.exception.PackageConfigAbsentException;
import com.solberix.direct.conf.exception.PackageConfigDuplicateException;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface PackageSession extends Serializable {
    void delPackage(String id);

    PackageInfo getPackageById(String id);

    void put(PackageInfo packageInfo);

    void addPackage(PackageInfo packageInfo) throws PackageConfigDuplicateException;

    boolean contains(String id);

    void update(PackageInfo info);

    void update(List<PackageInfo> packageInfos);

    void refresh();

    PackageInfo getPackageByEntryInfoId(String entryInfoId);

    void deleteTableIdInPackage(String packageId, String tableId);

    void addTableIdInPackage(String packageId, String tableId) throws PackageConfigAbsentException;

    void renamePackage(String packageId, String newName) throws PackageConfigAbsentException;

    List<PackageInfo> getAllPackages();

    Map<String, PackageInfo> getAllPackageMap();

    /**
     * 获取所有的packageId
     *
     * @return
     */
    Set<String> getAllPackageIds();

    void moveTable(String tableId, String sourcePackageId, String targetPackageId) throws PackageConfigAbsentException;
}

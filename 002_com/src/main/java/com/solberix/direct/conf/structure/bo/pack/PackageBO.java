/*
 * Represents one package together with its tables and its group, with analysis-only views
 * alongside the stored ones. Mutations (addTo, rename, moveToAnotherGroup, update, delete) report
 * success as a boolean and signal missing or duplicate configuration through the checked
 * exceptions in their signatures.
 */
package com.solberix.direct.conf.structure.bo.pack;

import com.solberix.direct.conf.exception.ConfigException;
import com.solberix.direct.conf.exception.GroupConfigAbsentException;
import com.solberix.direct.conf.exception.PackageConfigAbsentException;
import com.solberix.direct.conf.exception.PackageConfigDuplicateException;
import com.solberix.direct.conf.structure.bo.group.GroupBO;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.List;
import java.util.Optional;

/**
 * package关系对象
 */
public interface PackageBO {

    String getPackageId();

    String getName();

    /**
     * Empty when no package info is available, so callers must check before use.
     */
    Optional<PackageInfo> getPackageInfo();

    /**
     * @return 分析用的个人数据不用存但重启可复现的新增包
     */
    Optional<PackageInfo> getPackageInfoForAnalysis();

    long getCreateTime();

    List<TableBO> getTableBOList();

    /**
     * @return 仅仅用于分析用的个人数据不用存但重启可复现的新增包里面的表
     */
    List<TableBO> getTableBOListForAnalysis();

    /**
     * Besides returning false, may throw when the package is already present or when the target
     * group is absent.
     */
    boolean addTo(GroupBO groupBO) throws PackageConfigDuplicateException, GroupConfigAbsentException;

    boolean delete() throws ConfigException;

    boolean rename(String newName) throws PackageConfigAbsentException;

    Optional<GroupBO> getGroupBO();

    boolean moveToAnotherGroup(GroupBO groupBO) throws ConfigException;

    boolean update() throws PackageConfigAbsentException;

    String getCreateUserId();

    /**
     * @return 是否属于分析用的包
     */
    boolean isMyAnalysisPackage();

    boolean isConfigExist();
}

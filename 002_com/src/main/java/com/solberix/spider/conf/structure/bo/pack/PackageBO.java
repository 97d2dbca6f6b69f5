package com.solberix.spider.conf.structure.bo.pack;

import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.exception.PackageConfigAbsentException;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;

import java.util.List;
import java.util.Optional;

/**
 * Package operations. Methods ending in ForAnalysis use the edit-state copy, and the others use
 * the saved configuration. addTo also adds a package that is not yet in any group.
 */
public interface PackageBO {
    /**
     * 获取包id
     *
     * @return get PackageBO ID
     */
    String getPackageId();

    /**
     * 获取包名
     *
     * @return get PackageBO name
     */
    String getName();


    /**
     * 获取包的基本信息
     *
     * @return get PackageBO basic info from config
     */
    Optional<PackageInfo> getPackageInfo();

    /**
     * 获取包的基本信息，编辑态
     *
     * @return get PackageBO basic info
     */
    Optional<PackageInfo> getPackageInfoForAnalysis();

    /**
     * 获取包创建时间
     *
     * @return get PackageBO create time
     */
    long getCreateTime();

    /**
     * 获取包的所有的表的基本信息
     *
     * @return get PackageBO all table info
     */
    List<TableBO> getTableBOList();

    /**
     * 获取包的所有的表的基本信息，编辑态
     *
     * @return get PackageBO all table info
     */
    List<TableBO> getTableBOListForAnalysis();

    /**
     * 将包移动入其他分组，未入分组时为添加
     *
     * @param groupBO: target group
     * @return whether move successfully
     * @throws ConfigException
     */
    boolean addTo(GroupBO groupBO) throws ConfigException;

    /**
     * 删除当前包
     *
     * @return whether delete successfully
     * @throws ConfigException
     */
    boolean delete() throws ConfigException;

    /**
     * 重命名当前包
     *
     * @param name: rename to new name
     * @return whether rename successfully
     * @throws ConfigException
     */
    boolean rename(String name) throws ConfigException;

    /**
     * 获取当前包所入的分组
     *
     * @return get Model Resource's belong group
     */
    Optional<GroupBO> getGroupBO();

    /**
     * 将包移动入其他分组
     *
     * @param groupBO: move to new group
     * @return whether move successfully
     * @throws ConfigException
     */
    boolean moveToAnotherGroup(GroupBO groupBO) throws ConfigException;

    boolean update() throws ConfigException;

    /**
     * Declares only PackageConfigAbsentException, narrower than the ConfigException declared by
     * update, so callers catch a different type.
     */
    boolean updateForAnalysis() throws PackageConfigAbsentException;

    String getCreateUserId();

    boolean isMyAnalysisPackage();


    boolean isConfigExist();

}

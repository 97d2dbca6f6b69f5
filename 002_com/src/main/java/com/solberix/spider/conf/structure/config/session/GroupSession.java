package com.solberix.spider.conf.structure.config.session;

import com.solberix.spider.conf.exception.GroupConfigAbsentException;
import com.solberix.spider.conf.exception.GroupConfigDuplicateException;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;

import java.util.List;
import java.util.Optional;

/**
 * Description
 * 这个session是用来管理GroupInfo模块的保存
 */
public interface GroupSession {
    /**
     * 通过给定的GroupId找到对应的findbi中的group
     *
     * @param groupId
     * @return
     */
    Optional<PackageGroupInfo> getGroupById(String groupId);

    /**
     * 验证是否包含此id的group
     *
     * @param groupId
     * @return
     */
    boolean contains(String groupId);

    /**
     * 添加一个group，当groupId冲突时，会抛出错误。
     *
     * @param packageGroupInfo
     */
    boolean addGroup(PackageGroupInfo packageGroupInfo) throws GroupConfigDuplicateException;

    /**
     * 更新groupId对应的group，当没有找到对应的group时，会抛出错误
     *
     * @param packageGroupInfo
     */
    boolean updateGroup(PackageGroupInfo packageGroupInfo) throws GroupConfigAbsentException;

    /**
     * 从session中删除对应id的group，当group找不到的时候即抛出异常
     *
     * @param groupId
     */
    boolean deleteGroup(String groupId) throws GroupConfigAbsentException;

    /**
     * 重命名一个group
     *
     * @param groupId
     * @param newGroupName
     * @return
     */
    boolean renameGroup(String groupId, String newGroupName) throws GroupConfigAbsentException;

    /**
     * 将一个packegeId添加到对应groupId的group下
     *
     * @param groupId
     * @param packageId
     * @return
     */
    boolean addPackage(String groupId, String packageId) throws GroupConfigAbsentException;

    /**
     * 将一个packegeId从对应groupId的group下删除
     *
     * @param groupId
     * @param packageId
     * @return
     */
    boolean deletePackage(String groupId, String packageId) throws GroupConfigAbsentException;

    /**
     * 将package在不同的group之间进行流动
     *
     * @param from      当前id
     * @param packageId 文件夹id
     * @param target    目标id
     */
    boolean movePackage(String from, String packageId, String target) throws GroupConfigAbsentException;

    /**
     * Unlike getGroupById, which wraps a miss in Optional, this returns every group. The mutators
     * above report a missing or clashing id through their declared checked exceptions and also
     * return a boolean, so callers handle both.
     */
    List<PackageGroupInfo> getAllGroups();

}

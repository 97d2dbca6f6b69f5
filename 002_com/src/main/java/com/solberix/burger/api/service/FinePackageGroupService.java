package com.solberix.burger.api.service;

import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.request.configuration.table.etl.SelectInfoRequestBean;
import com.solberix.burger.api.response.configuration.relation.TableChooseEditorGroupBean;
import com.solberix.burger.api.response.configuration.table.etl.SelectInfoResponseBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.service.FineService;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 业务包的分组
 */
public interface FinePackageGroupService extends FineService {
    /**
     * 获取所有目录结构，用于通用组件
     *
     * @return
     * @throws Exception
     */
    List<SimpleGroupBean> getAllGroupInfo(UserAuthority user) throws Exception;

    /**
     * 获取所有目录结构，用于用户表迁移
     *
     * @return
     * @throws Exception
     */
    List<SimpleGroupBean> getAllGroupInfoForUserTable(UserAuthority user) throws Exception;

    /**
     * @param selectInfo
     * @param userAuthority
     * @return 父子表选择情况
     * @throws Exception
     */
    SelectInfoResponseBean getFineAnalysisSelectInfo(UserAuthority userAuthority, SelectInfoRequestBean selectInfo) throws Exception;

    /**
     * 获取所有的目录
     *
     * @return
     * @throws Exception
     */
    List<SimpleGroupBean> getAllAnalysisGroupsWithoutRoot(UserAuthority userAuthority) throws Exception;

    /**
     * 为指定的目录增加子目录
     *
     * @param groupPid
     * @param userAuthority
     * @return
     * @throws Exception
     */
    SimpleGroupBean addEmptyGroup(String groupPid, UserAuthority userAuthority) throws Exception;


    /**
     * 记得没有reverse的情况，否则之前的结构会混乱
     * 删除指定的分组，连同分组下的分析表，
     * 递归删除所有子目录，连同关联关系，业务包
     *
     * @param groupId
     * @return
     */
    boolean deleteGroupInfo(String groupId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * @param groupId
     * @param groupName 修改group id -> groupName
     * @return
     * @throws FineEngineException
     */
    boolean updateGroupName(String groupId, String groupName, UserAuthority userAuthority) throws FineEngineException;

    /**
     * Takes the same UserAuthority as the other group edits, and reports its outcome as a boolean.
     */
    boolean modifyGroup(String targetId, String preGroupId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * Takes no UserAuthority, unlike most methods in this service, so callers cannot scope the
     * returned names to a user.
     */
    List<String> getAllGroupNames() throws FineEngineException;

    /**
     * 获取目录信息，主要用于配置关联关系的时候
     *
     * @return
     */
    List<TableChooseEditorGroupBean> getGroupInfoForEditRelation(@Nullable BusinessTableBean businessTableBean, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 将分析表或者业务包移动到toTopGroupId
     * @param moveTargetId
     * @param toTopGroupId
     * @param userAuthority
     * @return
     * @throws FineEngineException
     */
    boolean moveGroup(String moveTargetId, String toTopGroupId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 获取当前目录下的子目录，不需要权限
     *
     * @param groupPid
     * @return
     * @throws FineEngineException
     */
    List<String> getDirectSubGroupNamesWithoutAuth(String groupPid) throws FineEngineException;

    /**
     * 删除之前检查，用于 目录，[业务表，业务包，分析表]
     *
     * @param groupId
     * @param userAuthority
     * @return
     */
    String checkGroupDeleteStatus(String groupId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 待移动表时的目录列表， 其中不能包含当前使用的目录，仅限包
     *
     * @param tableName
     * @return
     */
    List<SimpleGroupBean> getTableMovableGroupList(String tableName, UserAuthority userAuthority) throws Exception;
}

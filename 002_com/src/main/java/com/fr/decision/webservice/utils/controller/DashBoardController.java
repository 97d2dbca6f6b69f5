package com.fr.decision.webservice.utils.controller;

import com.fr.decision.authority.base.constant.RoleType;
import com.fr.decision.authority.data.detail.AcceptedAuthoritySource;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dashboard sharing and share-permission queries. checkDashBoardSiblingNodeListShared leaves
 * deleted ids out of its result, so a missing key means deleted rather than unshared. For ids
 * under the same tag, the key set equals the input list. The Set-returning
 * doesUserHaveShareRoleAuthority overloads return the role ids that lack share-management
 * authority, not those that have it.
 */
public interface DashBoardController {

    /**
     * 获取共享仪表板列表
     * @param userId
     * @return
     * @throws Exception
     */
    List<ReportIndex> getSharedDashboards(String userId) throws Exception;


    /**
     * 获取当前用户有权限的仪表板
     * key：ReportIndex
     * value：当前仪表板创建权限
     * @param userId
     * @return
     * @throws Exception
     */
    Map<ReportIndex, AcceptedAuthoritySource> getSharedDashboardsWithAuthoritySource(String userId) throws Exception;


    /**
     * 仪表板是否被共享
     * @param dashBoardId 仪表板id
     * @return
     * @throws Exception
     */
    boolean isDashBoardShared(String dashBoardId) throws Exception;

    /**
     * 判断仪表板是否共享给用户
     * @param id
     * @param userId 用户id
     * @return
     * @throws Exception
     */
    boolean isDashBoardShared(String id, String userId) throws Exception;

    /**
     * 校验当前节点列表下，共享的节点，返回共享状态
     * @param idList  待校验共享的节点id
     * @return 这些节点共享的情况，id->共享状态
     *
     *
     * <p>注意：
     * <p>1.相同标签下，key的集合与参数集合相同
     * <p>2.被删掉了的节点，在返回值中，不存在
     */
    Map<String, Boolean> checkDashBoardSiblingNodeListShared(List<String> idList) throws Exception;

    /**
     * 检查用户是否有共享权限
     * @param userId  当前用户id
     * @return 是否有共享权限
     * @throws Exception
     */
    boolean doesUserHaveShareUseAuthority(String userId) throws Exception;


    /**
     * 检查用户是否有公共链接权限
     * @param userId 当前用户id
     * @return
     * @throws Exception
     */
    boolean doesUserHavePublicLinkUseAuthority(String userId) throws Exception;

    /**
     * 检查角色权限，角色是否有共享管理权限
     * @param roleId 角色id
     * @return 角色是否有共享管理权限
     * @throws Exception
     */
    boolean doesUserHaveShareRoleAuthority(String userId, String roleId) throws Exception;

    /**
     * 用户拥有的共享角色,可能存在部分角色无共享管理权限
     * @param userId 用户id
     * @param roleIdSet 角色id集合
     * @return 无共享管理权限的角色id
     * @throws Exception
     */
    Set<String> doesUserHaveShareRoleAuthority(String userId, Set<String> roleIdSet) throws Exception;


    /**
     * 按角色类型检查角色的共享管理权限
     */
    Set<String> doesUserHaveShareRoleAuthority(String userId, RoleType roleType, Set<String> roleIds) throws Exception;
}

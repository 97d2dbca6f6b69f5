package com.fr.decision.webservice.utils.controller;

import com.fr.decision.authority.base.constant.RoleType;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Share-authority queries for self-service datasets. The three-argument isAnalysisTableShared
 * returns false for the owner of the shared directory even when the dataset is shared. So it
 * cannot stand in for the one-argument form, which only asks whether the dataset is shared at all.
 */
public interface AnalysisTableController {

    /**
     * 获取共享目录id对应的共享权限
     * @param directoryId
     * @param authorityTypes
     * @return
     * @throws Exception
     */
    Map<String, List<AuthorityType>> getSharedAnalysisTables(String directoryId, AuthorityType... authorityTypes) throws Exception;

    /**
     * 自助数据集是否被共享
     * @param analysisTableId
     * @return
     * @throws Exception
     */
    boolean isAnalysisTableShared(String analysisTableId) throws Exception;

    /**
     * 检查用户对自助数据集是否有共享权限
     * 特别注意：如果该自助数据集在共享目录下，且该用户是共享目录的所有者，返回false，用户在自助数据集页面看到的表是其拥有编辑/删除权限的，不需要二次去获取权限（与共享给其他用户的表剥离）
     * @param analysisTableId
     * @param accessType
     * @return
     * @throws Exception
     */
    boolean isAnalysisTableShared(String analysisTableId, String userId, AuthorityType accessType) throws Exception;

    /**
     * 用户是否有共享权限
     * @param userId
     * @return
     * @throws Exception
     */
    boolean doesUserHaveShareUseAuthority(String userId) throws Exception;


    /**
     * 是否有共享管理权限
     * @param userId
     * @param roleType
     * @param roleIds
     * @return
     * @throws Exception
     */
    Set<String> doesUserHaveShareRoleAuthority(String userId, RoleType roleType, Set<String> roleIds) throws Exception;

}

package com.solberix.common.api.cell.search;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.exception.FineEngineException;

import java.util.Optional;

/**
 * 数据包表页面：查询搜索结果
 */
public interface PackTableSearchCell {
    /**
     * 查询搜索结果：全部表
     *
     * @param authority
     * @param operationType
     * @param size
     * @return
     */
    Optional<PackageTableSearchResultVO> searchAllSearchResult(UserAuthority authority, String operationType, int size) throws FineEngineException;

    /**
     * 查询搜索结果：他人表
     *
     * @param authority
     * @param filterString
     * @param size
     * @return
     */
    Optional<PackageTableSearchResultVO> searchOthersAnalysisSearchResult(UserAuthority authority, String filterString, int size) throws FineEngineException;

    /**
     * 查询搜索结果：组件表
     *
     * @param userId
     * @param authority
     * @param filterString
     * @param size
     * @return
     */
    Optional<PackageTableSearchResultVO> searchAnalysisSearchResult(String userId, UserAuthority authority, String filterString, int size, boolean filterOrg) throws FineEngineException;

    /**
     * 查询搜索结果：仪表板
     *
     * @param authority
     * @param filterString
     * @param size
     * @return
     */
    Optional<PackageTableSearchResultVO> searchDashboardSearchResult(UserAuthority authority, String filterString, int size) throws FineEngineException;

    /**
     * 权限管理树中检索表
     *
     * @param authority
     * @param filterString
     * @param size
     * @return
     * @throws FineEngineException
     */
    Optional<PackageTableSearchResultVO> searchAllSearchResultForAuthorityManage(UserAuthority authority, String filterString, int size) throws FineEngineException;


    /**
     * Row-authority variant of the authority-manage search. rowAuthority is passed as a plain
     * string next to filterString and size, and the result comes back wrapped in an Optional like
     * every other search in this interface.
     */
    Optional<PackageTableSearchResultVO> searchAllSearchResultForRowAuthority(UserAuthority authority, String filterString, int size, String rowAuthority) throws FineEngineException;
}

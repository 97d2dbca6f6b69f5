/*
 * Contract for package and table searches run on behalf of a user. Each method takes a
 * UserAuthority, a search word and an int result size, and returns an Optional
 * PackageTableSearchResultVO. The two analysis searches may throw FineEngineException.
 * searchAnalysisSearchResult also takes a leading user id and a containsChildren flag, and the
 * row-authority variant takes a trailing user id.
 */
package com.solberix.direct.common.search.impl;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.exception.FineEngineException;

import java.util.Optional;

public interface PackTableSearchCell {
    Optional<PackageTableSearchResultVO> searchAllSearchResult(UserAuthority userAuthority, String searchWord, int resultSize);

    Optional<PackageTableSearchResultVO> searchOthersAnalysisSearchResult(UserAuthority userAuthority, String searchWord, int resultSize) throws FineEngineException;

    Optional<PackageTableSearchResultVO> searchAnalysisSearchResult(String userId, UserAuthority userAuthority, String searchWord, int resultSize, boolean containsChildren) throws FineEngineException;

    Optional<PackageTableSearchResultVO> searchDashboardSearchResult(UserAuthority userAuthority, String searchWord, int resultSize);

    Optional<PackageTableSearchResultVO> searchAllSearchResultForAuthorityManage(UserAuthority userAuthority, String searchWord, int resultSize);

    Optional<PackageTableSearchResultVO> searchAllSearchResultForRowAuthority(UserAuthority userAuthority, String searchWord, int resultSize, String userId);
}

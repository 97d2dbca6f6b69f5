/*
 * Declares searches: user-scoped field matches for a key across tables, a table by name within a
 * package, and user-scoped result lists capped by a count, for dashboards or for authority
 * management.
 */
package com.solberix.widget.api.cell.search;

import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.api.vo.search.SimpleTableVO;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Optional;

public interface SearchWidgetCell {

    /**
     * Unlike the other searches, this one declares no checked exception.
     */
    Optional<TableFieldsSearchResultVO> searchTableFieldSearch(FineAuthorityUser user, boolean isObjectSpecified,
                                                               List<String> allObjectList, String fieldSearchKey);

    Optional<SimpleTableVO> getContainsTable(String tableName, String packageId) throws FineEngineException;

    Optional<PackageTableSearchResultVO> searchDashboardSearchResult(FineAuthorityUser user, String initCondition, int resultCount) throws FineEngineException;

    Optional<PackageTableSearchResultVO> searchAllSearchResultForAuthorityManage(FineAuthorityUser user, String initCondition, int resultCount) throws FineEngineException;

}

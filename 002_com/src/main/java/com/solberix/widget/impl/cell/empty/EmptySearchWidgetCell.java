/*
 * Implements SearchWidgetCell so that every search returns an empty Optional, for any keyword,
 * package list, page index or user.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.api.vo.search.SimpleTableVO;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.search.SearchWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Optional;

public class EmptySearchWidgetCell implements SearchWidgetCell {

    /**
     * isAnalysis and packIds are not read, so no packages are searched and no table field matches
     * are produced.
     */
    @Override
    public Optional<TableFieldsSearchResultVO> searchTableFieldSearch(FineAuthorityUser authorityUser, boolean isAnalysis, List<String> packIds, String keyword) {
        return Optional.empty();
    }

    /**
     * Declares FineEngineException but returns empty without reading keyword or tableName.
     */
    @Override
    public Optional<SimpleTableVO> getContainsTable(String keyword, String tableName) throws FineEngineException {
        return Optional.empty();
    }

    /**
     * Any pageIndex, including negative or out-of-range values, gives the same empty result for
     * both dashboard and authority-management searches.
     */
    @Override
    public Optional<PackageTableSearchResultVO> searchDashboardSearchResult(FineAuthorityUser authorityUser, String keyword, int pageIndex) {
        return Optional.empty();
    }

    @Override
    public Optional<PackageTableSearchResultVO> searchAllSearchResultForAuthorityManage(FineAuthorityUser authorityUser, String keyword, int pageIndex) {
        return Optional.empty();
    }
}

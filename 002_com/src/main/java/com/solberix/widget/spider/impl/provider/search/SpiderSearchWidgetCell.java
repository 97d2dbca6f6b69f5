/*
 * Implements widget-layer search by routing each call to one of two injected cells. Package and
 * dashboard searches go to the PackTableSearchCell, and table and field searches go to the
 * TableFieldSearchCell. A FineAuthorityUser is translated with AuthorityUserHelper.translate
 * before the call, and the delegates' Optionals, including empty ones, are returned unchanged.
 */
package com.solberix.widget.spider.impl.provider.search;

import com.solberix.common.api.cell.search.PackTableSearchCell;
import com.solberix.common.api.cell.search.TableFieldSearchCell;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.api.vo.search.SimpleTableVO;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.search.SearchWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.spider.impl.helper.AuthorityUserHelper;

import java.util.List;
import java.util.Optional;

public class SpiderSearchWidgetCell implements SearchWidgetCell {
    private PackTableSearchCell packTableDelegate;
    private TableFieldSearchCell tableFieldDelegate;

    /**
     * Both delegates are stored as given with no null check. A missing delegate only shows up when
     * a method routed to it is called.
     */
    public SpiderSearchWidgetCell(PackTableSearchCell packTableDelegate, TableFieldSearchCell tableFieldDelegate) {
        this.packTableDelegate = packTableDelegate;
        this.tableFieldDelegate = tableFieldDelegate;
    }

    @Override
    public Optional<TableFieldsSearchResultVO> searchTableFieldSearch(FineAuthorityUser authUser, boolean greedyDetect, List<String> searchTypeList, String keyword) {
        return tableFieldDelegate.searchTableFieldSearch(AuthorityUserHelper.translate(authUser), greedyDetect, searchTypeList, keyword);
    }

    @Override
    public Optional<SimpleTableVO> getContainsTable(String simpleType, String userId) throws FineEngineException {
        // This method takes a plain user id string instead of a FineAuthorityUser, so no
        // translation step is involved.
        return tableFieldDelegate.getContainsTable(simpleType, userId);
    }

    @Override
    public Optional<PackageTableSearchResultVO> searchDashboardSearchResult(FineAuthorityUser authUser, String keyword, int pageSize) throws FineEngineException {
        return packTableDelegate.searchDashboardSearchResult(AuthorityUserHelper.translate(authUser), keyword, pageSize);
    }

    @Override
    public Optional<PackageTableSearchResultVO> searchAllSearchResultForAuthorityManage(FineAuthorityUser authUser, String keyword, int pageSize) throws FineEngineException {
        // The arguments have the same shape as the dashboard search and go to the same delegate,
        // but this calls the authority-management variant.
        return packTableDelegate.searchAllSearchResultForAuthorityManage(AuthorityUserHelper.translate(authUser), keyword, pageSize);
    }
}

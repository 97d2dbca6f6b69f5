/*
 * Exposes search over packages, tables and fields to widget code by forwarding to two search cells
 * supplied at construction. Field searches and table containment lookups go to the
 * TableFieldSearchCell. Dashboard and authority-management searches go to the PackTableSearchCell.
 * Where a user is involved it is converted with AuthorityUserHelper.translate first; other
 * arguments, results and empty Optionals pass through as given.
 */
package com.solberix.widget.direct.impl.provider.search;

import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.api.vo.search.SimpleTableVO;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.common.search.impl.PackTableSearchCell;
import com.solberix.direct.common.search.impl.TableFieldSearchCell;
import com.solberix.widget.api.cell.search.SearchWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;

import java.util.List;
import java.util.Optional;

public class DirectSearchWidgetCell implements SearchWidgetCell {

    private PackTableSearchCell packTableSearchCell;
    private TableFieldSearchCell tableFieldSearchCell;

    /**
     * Both cells are stored as given with no null check, so a null argument only shows up as a
     * NullPointerException when a method that uses that cell is called.
     */
    public DirectSearchWidgetCell(PackTableSearchCell packTableSearchCell,
                                  TableFieldSearchCell tableFieldSearchCell) {
        this.packTableSearchCell = packTableSearchCell;
        this.tableFieldSearchCell = tableFieldSearchCell;
    }

    @Override
    public Optional<TableFieldsSearchResultVO> searchTableFieldSearch(FineAuthorityUser authorityUser,
                                                                      boolean isAnalysis, List<String> packIds, String keyword) {
        return tableFieldSearchCell.searchTableFieldSearch(AuthorityUserHelper.translate(authorityUser), isAnalysis, packIds, keyword);
    }

    @Override
    public Optional<SimpleTableVO> getContainsTable(String tableId, String tableName) throws FineEngineException {
        // No user is taken here, so this lookup does no user translation, and a
        // FineEngineException from the cell propagates unchanged.
        return tableFieldSearchCell.getContainsTable(tableId, tableName);
    }

    @Override
    public Optional<PackageTableSearchResultVO> searchDashboardSearchResult(FineAuthorityUser authorityUser, String keyword, int targetPage) {
        return packTableSearchCell.searchDashboardSearchResult(AuthorityUserHelper.translate(authorityUser), keyword, targetPage);
    }

    @Override
    public Optional<PackageTableSearchResultVO> searchAllSearchResultForAuthorityManage(FineAuthorityUser authorityUser, String keyword, int targetPage) {
        // Forwards the same way as the dashboard search but to the cell's authority-management
        // entry point; keyword and targetPage go through without checks.
        return packTableSearchCell.searchAllSearchResultForAuthorityManage(AuthorityUserHelper.translate(authorityUser), keyword, targetPage);
    }

}

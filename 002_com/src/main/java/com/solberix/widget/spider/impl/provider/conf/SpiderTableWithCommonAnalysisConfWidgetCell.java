/*
 * Forwards the three queries of TableWithCommonAnalysisConfWidgetCell to a
 * SpiderTableWithCommonAnalysisConfCell built in the constructor, translating the
 * FineAuthorityUser with AuthorityUserHelper where a user is taken.
 */
package com.solberix.widget.spider.impl.provider.conf;

import com.solberix.burger.impl.cell.SpiderTableWithCommonAnalysisConfCell;
import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.conf.TableWithCommonAnalysisConfWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.spider.impl.helper.AuthorityUserHelper;

import java.util.List;

public class SpiderTableWithCommonAnalysisConfWidgetCell implements TableWithCommonAnalysisConfWidgetCell {

    private TableWithCommonAnalysisConfCell delegate;

    public SpiderTableWithCommonAnalysisConfWidgetCell() {
        delegate = new SpiderTableWithCommonAnalysisConfCell();
    }

    @Override
    public List<FineBusinessTable> getDiffFieldTable(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getDiffFieldTable(packageId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean isTableAnalysisAvailableForDashboard(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Served by the delegate's isPackageTableAvailable with the package id, the translated
        // user and a fixed empty string as the third argument, so callers cannot vary that
        // argument through this interface.
        return delegate.isPackageTableAvailable(packageId, AuthorityUserHelper.translate(authorityUser), "");
    }

    @Override
    public List<String> getAbnormalTables(List<String> tableNames) throws FineEngineException {
        // Only the table names go in; no user is involved, and the delegate's list is returned as
        // is.
        return delegate.getAbnormalTables(tableNames);
    }

}

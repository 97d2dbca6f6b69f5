/*
 * Forwards widget-layer checks on tables with common analysis configuration to a
 * DirectTableWithCommonAnalysisConfCell created per instance, translating any FineAuthorityUser
 * with AuthorityUserHelper.translate first.
 */
package com.solberix.widget.direct.impl.provider.conf;

import com.solberix.common.api.cell.TableWithCommonAnalysisConfCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.burger.impl.cell.DirectTableWithCommonAnalysisConfCell;
import com.solberix.widget.api.cell.conf.TableWithCommonAnalysisConfWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;

import java.util.List;

public class DirectTableWithCommonAnalysisConfWidgetCell implements TableWithCommonAnalysisConfWidgetCell {
    private TableWithCommonAnalysisConfCell delegate = new DirectTableWithCommonAnalysisConfCell();

    @Override
    public List<FineBusinessTable> getDiffFieldTable(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        return delegate.getDiffFieldTable(packageId, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public boolean isTableAnalysisAvailableForDashboard(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Maps to isPackageTableAvailable and always supplies the same empty string as its third
        // argument, so callers of this method cannot vary it.
        return delegate.isPackageTableAvailable(packageId, AuthorityUserHelper.translate(authorityUser), "");
    }

    @Override
    public List<String> getAbnormalTables(List<String> alreadyExistTables) throws FineEngineException {
        // Takes no user; the list of already existing table names is passed through as given.
        return delegate.getAbnormalTables(alreadyExistTables);
    }
}

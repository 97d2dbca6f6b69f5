/*
 * Answers every query of TableWithCommonAnalysisConfWidgetCell as though no table qualified,
 * without reading its arguments.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.conf.TableWithCommonAnalysisConfWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.Collections;
import java.util.List;

public class EmptyTableWidgetCommonAnalysisConfWidgetCell implements TableWithCommonAnalysisConfWidgetCell {
    @Override
    public List<FineBusinessTable> getDiffFieldTable(String packageId, FineAuthorityUser authorityUser) throws FineEngineException {
        // Collections.emptyList() is immutable, so a caller that adds to the result gets
        // UnsupportedOperationException; getAbnormalTables shares this.
        return Collections.emptyList();
    }

    @Override
    public boolean isTableAnalysisAvailableForDashboard(String id, FineAuthorityUser authorityUser) throws FineEngineException {
        // False for every id and user, null included.
        return false;
    }

    @Override
    public List<String> getAbnormalTables(List<String> needCheckTables) throws FineEngineException {
        return Collections.emptyList();
    }
}

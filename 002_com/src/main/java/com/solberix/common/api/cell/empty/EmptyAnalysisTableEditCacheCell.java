/*
 * Provides an AnalysisTableEditCacheCell that holds no cache: data lookups come back empty and
 * releasing does nothing.
 */
package com.solberix.common.api.cell.empty;

import com.solberix.burger.api.bean.configuration.table.page.ConfPageInfo;
import com.solberix.common.api.cell.etl.AnalysisTableEditCacheCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.page.AnalysisEditLimitInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.structure.result.BIDetailResult;

import java.util.Optional;

public class EmptyAnalysisTableEditCacheCell implements AnalysisTableEditCacheCell {
    /**
     * Returns Optional.empty() for any table, limit, page and user, so no detail result is ever
     * produced.
     */
    @Override
    public Optional<BIDetailResult> getAnalysisTableData(FineAnalysisTable fineAnalysisTable, AnalysisEditLimitInfo limitInfo, ConfPageInfo confPageInfo, UserAuthority authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    /**
     * Nothing is cached here, so there is nothing to release.
     */
    @Override
    public void releaseCache() {

    }
}

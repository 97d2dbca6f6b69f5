/*
 * Implements AnalysisTableEditCacheCell with no cache behind it: data lookups yield nothing, and
 * releasing the cache has nothing to free.
 */
package com.solberix.direct.common.api.cell.empty;

import com.solberix.burger.api.bean.configuration.table.page.ConfPageInfo;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.page.AnalysisEditLimitInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.common.api.cell.etl.AnalysisTableEditCacheCell;
import com.solberix.foundation.api.structure.result.BIDetailResult;

import java.util.Optional;

public class EmptyAnalysisTableEditCacheCell implements AnalysisTableEditCacheCell {
    /**
     * All four arguments are ignored, and the result is always an absent Optional, so no detail
     * rows are produced.
     */
    @Override
    public Optional<BIDetailResult> getAnalysisTableData(FineAnalysisTable table, AnalysisEditLimitInfo limitInfo, ConfPageInfo confPageInfo, UserAuthority authorityUser) throws FineEngineException {
        return Optional.empty();
    }

    /**
     * Does nothing, so calling it any number of times, or before any lookup, has no effect.
     */
    @Override
    public void releaseCache() {

    }
}

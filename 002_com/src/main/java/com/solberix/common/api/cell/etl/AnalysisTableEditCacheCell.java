/*
 * Defines a cache for edited ETL table data: detail results are fetched by table, row limit, page
 * and user, and releaseCache drops whatever the implementation holds.
 */
package com.solberix.common.api.cell.etl;

import com.solberix.burger.api.bean.configuration.table.page.ConfPageInfo;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.page.AnalysisEditLimitInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.structure.result.BIDetailResult;

import java.util.Optional;

public interface AnalysisTableEditCacheCell {
    /**
     * 获取ETL表的信息
     *
     * @param fineAnalysisTable
     * @param limitInfo
     * @param confPageInfo
     * @param authorityUser
     * @return
     * @throws FineEngineException
     */
    Optional<BIDetailResult> getAnalysisTableData(FineAnalysisTable fineAnalysisTable, AnalysisEditLimitInfo limitInfo, ConfPageInfo confPageInfo, UserAuthority authorityUser) throws FineEngineException;

    /**
     * Releases cached results; the empty implementation has nothing to drop, so calling it there
     * has no effect.
     */
    void releaseCache();
}

package com.solberix.direct.common.api.cell.etl;

import com.solberix.burger.api.bean.configuration.table.page.ConfPageInfo;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.page.AnalysisEditLimitInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.structure.result.BIDetailResult;

import java.util.Optional;

/**
 * etl分析表编辑的缓存
 */
public interface AnalysisTableEditCacheCell {
    /**
     * 获取分析表数据
     *
     * @param table
     * @param limitInfo
     * @param confPageInfo
     * @param userAuthority
     * @return
     * @throws FineEngineException
     */
    Optional<BIDetailResult> getAnalysisTableData(FineAnalysisTable table, AnalysisEditLimitInfo limitInfo, ConfPageInfo confPageInfo, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 释放etl当前分析表的缓存
     */
    void releaseCache();
}

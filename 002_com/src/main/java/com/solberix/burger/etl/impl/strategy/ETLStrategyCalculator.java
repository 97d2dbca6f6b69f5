/*
 * Picks the ETL engine for an analysis entry. Entries flagged as data analysis get FAST_ETL and
 * all others get ETL. In preview mode only ETL is replaced by PREVIEW_ETL, so a data-analysis
 * entry stays FAST_ETL even when previewing.
 */
package com.solberix.burger.etl.impl.strategy;

import com.solberix.constant.ETLEngineType;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.utils.CompareUtils;

public class ETLStrategyCalculator {
    private boolean preview;

    public ETLStrategyCalculator(boolean preview) {
        this.preview = preview;
    }

    public ETLEngineType getETLEngineType(DefaultAnalysisEntryInfo entryInfo) {
        SpiderETLEngineType etlEngineType = getNoPreviewEngineType(entryInfo);
        // For example, preview true with a non-analysis entry gives ETL here, which becomes
        // PREVIEW_ETL.
        if (preview && CompareUtils.isEqual(etlEngineType, SpiderETLEngineType.ETL)) {
            return SpiderETLEngineType.PREVIEW_ETL;
        }
        return etlEngineType;
    }

    private SpiderETLEngineType getNoPreviewEngineType(DefaultAnalysisEntryInfo entryInfo) {
        return isCreatedByAnalysisUser(entryInfo) ? SpiderETLEngineType.FAST_ETL : SpiderETLEngineType.ETL;
    }

    private boolean isCreatedByAnalysisUser(DefaultAnalysisEntryInfo entryInfo) {
        return entryInfo.isDataAnalysis();
    }
}

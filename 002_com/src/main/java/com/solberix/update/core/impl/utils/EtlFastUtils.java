/*
 * Classifies a task's entry info by its ETL engine type. Only analysis-type entry infos are
 * examined; for them the strategy calculator decides whether the engine is ETL or FAST_ETL, and
 * every other type counts as neither. isCommonComplex reports entries whose driver treats them as
 * complex but which are not fast.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.etl.impl.strategy.ETLStrategyCalculator;
import com.solberix.constant.ETLEngineType;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.datasource.TableUpdateManager;
import com.solberix.update.core.api.datasource.TableUpdateManagerFactory;
import com.fr.log.FineLoggerFactory;

public class EtlFastUtils {

    public static boolean isETL(TaskInfoBO taskInfo) {
        EntryInfo entryInfo = taskInfo.entryInfo();
        if (!isAnalysisEntryInfo(entryInfo)) {
            return false;
        }
        return getEtlEngineType((DefaultAnalysisEntryInfo) entryInfo) == SpiderETLEngineType.ETL;
    }

    /**
     * Returns true only when the entry is not fast and its update manager reports a complex entry
     * info. Any exception, including a failed driver lookup, is logged and yields false.
     */
    public static boolean isCommonComplex(TaskInfoBO taskInfo){
        try {
            EntryInfo entryInfo = taskInfo.entryInfo();
            TableUpdateManager updateManager = TableUpdateManagerFactory.INSTANCE.getDriver(entryInfo.getType());
            if(isFast(entryInfo)){
                return false;
            }
            if(!updateManager.isComplexEntryInfo()){
                return false;
            }
            return true;
        }catch (Exception e){
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return false;
    }

    private static boolean isAnalysisEntryInfo(EntryInfo entryInfo) {
        return entryInfo.getType() == DefaultDriverTypes.ANALYSIS;
    }

    /**
     * A new calculator is created on every call, and nothing is cached between calls.
     */
    public static ETLEngineType getEtlEngineType(DefaultAnalysisEntryInfo entryInfo) {
        return new ETLStrategyCalculator(false).getETLEngineType(entryInfo);
    }


    public static boolean isFast(TaskInfoBO taskInfo) {
        EntryInfo entryInfo = taskInfo.entryInfo();
        return isFast(entryInfo);
    }

    /**
     * Non-analysis entries return false before the cast below is reached.
     */
    public static boolean isFast(EntryInfo entryInfo) {
        if (!isAnalysisEntryInfo(entryInfo)) {
            return false;
        }
        return getEtlEngineType((DefaultAnalysisEntryInfo) entryInfo) == SpiderETLEngineType.FAST_ETL;
    }
}

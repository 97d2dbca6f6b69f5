/*
 * Wraps another SystemConfig and forwards calls to it unchanged, with one exception: the result
 * set row limit is read from the wrapped config once and then kept in a field of this object. The
 * wrapped instance is supplied at construction. Every other setter writes directly to it, and this
 * class keeps no copy of those values. For the row limit, order matters: if setResultSetRowLimit
 * is called before the first read, the wrapped config is never asked for it, and the wrapped
 * config never sees a value set here.
 */
package com.solberix.config;

import com.solberix.constant.Constants;
import com.solberix.timer.monitor.TimerMonitorState;
import com.solberix.utils.data.NullUtils;

/**
 * Because the class is public and not final, a subclass can override a single method to change one
 * setting while the rest still come from the wrapped config.
 */
public class SystemConfigDelegate implements SystemConfig {
    /**
     * This is the object that every method except the row limit pair forwards to; only the
     * constructor assigns it.
     */
    private SystemConfig systemConfig;

    // Sentinel meaning "not set yet"; the value is then loaded from the wrapped config
    private int resultSetRowLimit = Constants.Null.INT;

    /**
     * The argument is not checked, so passing null fails only later, with a NullPointerException
     * on the first forwarded call.
     */
    public SystemConfigDelegate(SystemConfig systemConfig) {
        this.systemConfig = systemConfig;
    }

    /**
     * Each forwarding method below returns whatever the wrapped config returns, with no
     * conversion, default or caching added.
     */
    @Override
    public boolean isUseChinesePinyinOrder() {
        return systemConfig.isUseChinesePinyinOrder();
    }

    @Override
    public void setUseChinesePinyinOrder(boolean useChinesePinyinOrder) {
        systemConfig.setUseChinesePinyinOrder(useChinesePinyinOrder);
    }

    @Override
    public boolean isGroupUseColumnarCompress() {
        return systemConfig.isGroupUseColumnarCompress();
    }

    @Override
    public void setGroupUseColumnarCompress(boolean groupUseColumnarCompress) {
        systemConfig.setGroupUseColumnarCompress(groupUseColumnarCompress);
    }

    @Override
    public boolean isDetailUseColumnarCompress() {
        return systemConfig.isDetailUseColumnarCompress();
    }

    @Override
    public void setDetailUseColumnarCompress(boolean detailUseColumnarCompress) {
        systemConfig.setDetailUseColumnarCompress(detailUseColumnarCompress);
    }


    @Override
    public boolean isUseColumnarCompress() {
        return systemConfig.isUseColumnarCompress();
    }

    @Override
    public void setUseColumnarCompress(boolean useColumnarCompress) {
        systemConfig.setUseColumnarCompress(useColumnarCompress);
    }

    @Override
    public boolean isUseDistinctCount() {
        return systemConfig.isUseDistinctCount();
    }

    @Override
    public void setUseDistinctCount(boolean useDistinctCount) {
        systemConfig.setUseDistinctCount(useDistinctCount);
    }

    @Override
    public boolean isRelatedNullExpanding() {
        return systemConfig.isRelatedNullExpanding();
    }

    @Override
    public void setRelatedNullExpanding(boolean relatedNullExpanding) {
        systemConfig.setRelatedNullExpanding(relatedNullExpanding);
    }

    @Override
    public String getFieldInfoLimitType() {
        return systemConfig.getFieldInfoLimitType();
    }

    @Override
    public void setFieldInfoLimitType(String fieldInfoLimitType) {
        systemConfig.setFieldInfoLimitType(fieldInfoLimitType);
    }

    @Override
    public boolean isUseCache() {
        return systemConfig.isUseCache();
    }

    @Override
    public void setUseCache(boolean useCache) {
        systemConfig.setUseCache(useCache);
    }

    @Override
    public boolean isUsePagingCache() {
        return systemConfig.isUsePagingCache();
    }

    @Override
    public void setUsePagingCache(boolean usePagingCache) {
        systemConfig.setUsePagingCache(usePagingCache);
    }

    /**
     * Cache heap passes through in both directions, so this object holds no value of its own for
     * it.
     */
    @Override
    public int getCacheHeap() {
        return systemConfig.getCacheHeap();
    }

    @Override
    public void setCacheHeap(int cacheHeap) {
        systemConfig.setCacheHeap(cacheHeap);
    }

    /**
     * Read-only settings like this one are forwarded the same way, and the delegate adds no setter
     * for them, so they can change only inside the wrapped implementation.
     */
    @Override
    public String getCacheStrategy() {
        return systemConfig.getCacheStrategy();
    }

    @Override
    public double getCacheSmallMemPercent() {
        return systemConfig.getCacheSmallMemPercent();
    }

    @Override
    public double getCacheMiddleMemPercent() {
        return systemConfig.getCacheMiddleMemPercent();
    }

    @Override
    public double getCacheLargeMemPercent() {
        return systemConfig.getCacheLargeMemPercent();
    }

    @Override
    public long getCacheSeconds() {
        return systemConfig.getCacheSeconds();
    }

    @Override
    public void setCacheSeconds(long cacheSeconds) {
        systemConfig.setCacheSeconds(cacheSeconds);
    }

    @Override
    public long getCacheIdleSeconds() {
        return systemConfig.getCacheIdleSeconds();
    }

    @Override
    public int getDataModelLargeSize() {
        return systemConfig.getDataModelLargeSize();
    }

    @Override
    public void setDataModelLargeSize(int dataModelLargeSize) {
        systemConfig.setDataModelLargeSize(dataModelLargeSize);
    }

    /**
     * Data model cache seconds, like the other cache durations, pass through as a long with no
     * unit adjustment by this class.
     */
    @Override
    public long getDataModelCacheSeconds() {
        return systemConfig.getDataModelCacheSeconds();
    }

    @Override
    public void setDataModelCacheSeconds(long dataModelCacheSeconds) {
        systemConfig.setDataModelCacheSeconds(dataModelCacheSeconds);
    }

    @Override
    public int getDataModelCacheHeap() {
        return systemConfig.getDataModelCacheHeap();
    }

    @Override
    public void setDataModelCacheHeap(int dataModelCacheHeap) {
        systemConfig.setDataModelCacheHeap(dataModelCacheHeap);
    }

    @Override
    public long getTreeCacheSeconds() {
        return systemConfig.getTreeCacheSeconds();
    }

    @Override
    public void setTreeCacheSeconds(long treeCacheSeconds) {
        systemConfig.setTreeCacheSeconds(treeCacheSeconds);
    }

    @Override
    public int getTreeCacheHeap() {
        return systemConfig.getTreeCacheHeap();
    }

    @Override
    public void setTreeCacheHeap(int treeCacheHeap) {
        systemConfig.setTreeCacheHeap(treeCacheHeap);
    }

    /**
     * The limit is loaded lazily. For example, on the first call the field still holds the
     * sentinel, so the wrapped config is asked; if it reports 10000, that value is stored. Later
     * calls return 10000 without asking again, even if the wrapped config would now report 500.
     */
    @Override
    public int getResultSetRowLimit() {
        // NullUtils decides whether the field counts as unset, so the test is not a plain
        // comparison written here. If the wrapped config itself returns a value that NullUtils
        // treats as null, the next call asks it again.
        if (NullUtils.isNull(resultSetRowLimit)) {
            resultSetRowLimit = systemConfig.getResultSetRowLimit();
        }
        return resultSetRowLimit;
    }

    /**
     * The value is kept only in this delegate and is not passed on. For example,
     * setResultSetRowLimit(200) makes this getter return 200, while the wrapped config still
     * reports its own limit to any caller that holds it directly.
     */
    @Override
    public void setResultSetRowLimit(int resultSetRowLimit) {
        // Storing a value that NullUtils treats as null puts the field back to unset, so the next
        // getResultSetRowLimit reloads the limit from the wrapped config.
        this.resultSetRowLimit = resultSetRowLimit;
    }

    @Override
    public long getFieldInfoTimeoutSeconds() {
        return systemConfig.getFieldInfoTimeoutSeconds();
    }

    @Override
    public void setFieldInfoTimeoutSeconds(long fieldInfoTimeout) {
        systemConfig.setFieldInfoTimeoutSeconds(fieldInfoTimeout);
    }

    /**
     * The state object returned is the same reference the wrapped config hands back; no copy is
     * made here.
     */
    @Override
    public TimerMonitorState getTimerMonitorState() {
        return systemConfig.getTimerMonitorState();
    }

    @Override
    public void setTimerMonitorState(TimerMonitorState timerMonitorState) {
        systemConfig.setTimerMonitorState(timerMonitorState);
    }

    @Override
    public boolean isBindParameterEffectiveWithFilter() {
        return systemConfig.isBindParameterEffectiveWithFilter();
    }

    @Override
    public void setBindParameterEffectiveWithFilter(boolean bindParameterEffectiveWithFilter) {
        systemConfig.setBindParameterEffectiveWithFilter(bindParameterEffectiveWithFilter);
    }

    @Override
    public int getMultiTargetThreadNumber() {
        return systemConfig.getMultiTargetThreadNumber();
    }

    @Override
    public void setMultiTargetThreadNumber(int multiTargetThreadNumber) {
        systemConfig.setMultiTargetThreadNumber(multiTargetThreadNumber);
    }

    @Override
    public boolean isUseNumberType() {
        return systemConfig.isUseNumberType();
    }

    @Override
    public void setUseNumberType(boolean useNumberType) {
        systemConfig.setUseNumberType(useNumberType);
    }

    @Override
    public boolean isUseTreeFunction() {
        return systemConfig.isUseTreeFunction();
    }

    @Override
    public void setUseTreeFunction(boolean useTreeFunction) {
        systemConfig.setUseTreeFunction(useTreeFunction);
    }

    @Override
    public boolean isInheritPermissionAndRelation() {
        return systemConfig.isInheritPermissionAndRelation();
    }

    @Override
    public void setInheritPermissionAndRelation(boolean inheritPermissionAndRelation) {
        systemConfig.setInheritPermissionAndRelation(inheritPermissionAndRelation);
    }

    @Override
    public boolean isInheritSwitchOpen() {
        return systemConfig.isInheritSwitchOpen();
    }

    @Override
    public void setInheritSwitchOpen(boolean inheritInheritSwitchOpen) {
        systemConfig.setInheritSwitchOpen(inheritInheritSwitchOpen);
    }

    @Override
    public boolean isNeedTreatRedMark() {
        return systemConfig.isNeedTreatRedMark();
    }

    @Override
    public void setNeedTreatRedMark(boolean needTreatRedMark) {
        systemConfig.setNeedTreatRedMark(needTreatRedMark);
    }

    @Override
    public boolean isDirectAnalysisWithAllDirect() {
        return systemConfig.isDirectAnalysisWithAllDirect();
    }

    @Override
    public void setisDirectAnalysisWithAllDirect(boolean isDirectAnalysisWithAllDirect) {
        systemConfig.setisDirectAnalysisWithAllDirect(isDirectAnalysisWithAllDirect);
    }

    @Override
    public int getFirstDayOfWeek() {
        return systemConfig.getFirstDayOfWeek();
    }

    @Override
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        systemConfig.setFirstDayOfWeek(firstDayOfWeek);
    }

    @Override
    public long getCacheEvictExpiredPeriod() {
        return systemConfig.getCacheEvictExpiredPeriod();
    }

    @Override
    public int getTableLoadThreadPoolNum() {
        return systemConfig.getTableLoadThreadPoolNum();
    }

    @Override
    public String getThreadPoolStrategy() {
        return systemConfig.getThreadPoolStrategy();
    }

    /**
     * Both the setter and the getter for this boolean are forwarded, so a value set through the
     * delegate is read back from the wrapped config, not from this object.
     */
    @Override
    public void setDirectUseAllData(boolean directUseAllData) {
        systemConfig.setDirectUseAllData(directUseAllData);
    }

    @Override
    public boolean getDirectUseAllData() {
        return systemConfig.getDirectUseAllData();
    }

    @Override
    public void setUseFRExpression(boolean useFRExpression) {
        systemConfig.setUseFRExpression(useFRExpression);
    }

    @Override
    public boolean isUseFRExpression() {
        return systemConfig.isUseFRExpression();
    }

    /**
     * The host name string is returned exactly as the wrapped config provides it, including null
     * if that is what it returns.
     */
    @Override
    public String getBiClusterMasterNodeHostName() {
        return systemConfig.getBiClusterMasterNodeHostName();
    }

    @Override
    public void setUseTreeAuthority(boolean useTreeAuthority) {
        systemConfig.setUseTreeAuthority(useTreeAuthority);
    }

    @Override
    public boolean isUseTreeAuthority() {
        return systemConfig.isUseTreeAuthority();
    }

    @Override
    public double getMemManagerPercent() {
        return systemConfig.getMemManagerPercent();
    }

    @Override
    public int getSchedulerMergeTimeSeconds() {
        return systemConfig.getSchedulerMergeTimeSeconds();
    }

    @Override
    public int getChartDataThreadPoolNum() {
        return systemConfig.getChartDataThreadPoolNum();
    }

    @Override
    public int getChartBigDataNum() {
        return systemConfig.getChartBigDataNum();
    }

    /**
     * The memory warning size comes straight from the wrapped config as a long, as do the thread
     * counts and size limits around it.
     */
    @Override
    public long getMemoryWarningSize() {
        return systemConfig.getMemoryWarningSize();
    }

    @Override
    public int getDashboardEditLimit() {
        return systemConfig.getDashboardEditLimit();
    }

    @Override
    public boolean isReadRelationFromDbSource() {
        return systemConfig.isReadRelationFromDbSource();
    }

    @Override
    public long getConfLockTimeoutTime() {
        return systemConfig.getConfLockTimeoutTime();
    }

    @Override
    public int getReportShareType() {
        return systemConfig.getReportShareType();
    }

    /**
     * The share type is a plain int passed straight through, and this class does not check it
     * against any set of allowed values.
     */
    @Override
    public void setReportShareType(int shareType) {
        systemConfig.setReportShareType(shareType);
    }

    @Override
    public String getClientMasterId() {
        return systemConfig.getClientMasterId();
    }

    @Override
    public int getSwiftMaxLength() {
        return systemConfig.getSwiftMaxLength();
    }

    @Override
    public boolean isExcelExtractDataBase() {
        return systemConfig.isExcelExtractDataBase();
    }

    @Override
    public void setExcelExtractDataBase(boolean isExtract) {
        systemConfig.setExcelExtractDataBase(isExtract);
    }

    @Override
    public int getExportExcelDataLimitCell() {
        return systemConfig.getExportExcelDataLimitCell();
    }

    @Override
    public void setExportExcelDataLimitCell(int exportExcelDataLimitCell) {
        systemConfig.setExportExcelDataLimitCell(exportExcelDataLimitCell);
    }

    @Override
    public int getExportDetailTableThreadsLimit() {
        return systemConfig.getExportDetailTableThreadsLimit();
    }

    @Override
    public void setExportDetailTableThreadsLimit(int exportDetailTableThreadsLimit) {
        systemConfig.setExportDetailTableThreadsLimit(exportDetailTableThreadsLimit);
    }

    @Override
    public int getExcelExtractMaxLimitRows() {
        return systemConfig.getExcelExtractMaxLimitRows();
    }

    /**
     * The Excel extraction row cap is forwarded rather than cached, unlike the result set row
     * limit, so every read reflects the wrapped config at that moment.
     */
    @Override
    public void setExcelExtractMaxLimitRows(int maxLimitRows) {
        systemConfig.setExcelExtractMaxLimitRows(maxLimitRows);
    }

    @Override
    public int getDirectMemoryEngineLimitRows() {
        return systemConfig.getDirectMemoryEngineLimitRows();
    }

    @Override
    public void setDirectMemoryEngineLimitRows(int directMemoryEngineLimitRows) {
        systemConfig.setDirectMemoryEngineLimitRows(directMemoryEngineLimitRows);
    }

    @Override
    public int getDirectMemoryEngineCores() {
        return systemConfig.getDirectMemoryEngineCores();
    }

    @Override
    public void setDirectMemoryEngineCores(int directMemoryEngineCores) {
        systemConfig.setDirectMemoryEngineCores(directMemoryEngineCores);
    }

    @Override
    public boolean getOptimizeSqlAlias() {
        return systemConfig.getOptimizeSqlAlias();
    }

    @Override
    public void setOptimizeSqlAlias(boolean optimizeSqlAlias) {
        systemConfig.setOptimizeSqlAlias(optimizeSqlAlias);
    }

    @Override
    public int getQueryConditionCountRestriction() {
        return systemConfig.getQueryConditionCountRestriction();
    }

    /**
     * The timeout is forwarded as a raw int with no unit conversion here; its unit is whatever the
     * wrapped implementation uses.
     */
    @Override
    public int getDirectSqlQueryTimeout() {
        return systemConfig.getDirectSqlQueryTimeout();
    }

    /**
     * As with every setter except the row limit, the new timeout goes straight to the wrapped
     * config, and this delegate keeps nothing of it.
     */
    @Override
    public void setDirectSqlQueryTimeout(int directSqlQueryTimeout) {
        systemConfig.setDirectSqlQueryTimeout(directSqlQueryTimeout);
    }
}

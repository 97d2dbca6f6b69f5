/*
 * Implements SystemConfig on top of the platform configuration store. Each setting is a Conf
 * holder created by Holders.simple with its default and named by @Identifier, and each interface
 * method reads or writes one holder. getInstance fetches the stored instance from ConfigContext
 * once and caches it, and SystemConfigManager wraps that instance. Primitive getters unbox the
 * held value and primitive setters box their argument. Only the String and TimerMonitorState
 * setters therefore have parameter types that admit null. Several settings have a getter but no
 * setter in this class.
 */
package com.solberix.config;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.solberix.timer.monitor.TimerMonitorState;

/**
 * The system settings of the engine, kept in the platform's configuration store. Each setting has
 * a default that is used until it is changed.
 */
public class SystemOptimizationConfig extends DefaultConfiguration implements SystemConfig {

    private static volatile SystemOptimizationConfig config = null;

    /**
     * Only a call that finds the field null asks ConfigContext; later calls return the cached
     * instance.
     */
    public static SystemOptimizationConfig getInstance() {
        if (config == null) {
            config = ConfigContext.getConfigInstance(SystemOptimizationConfig.class);
        }
        return config;
    }

    @Override
    public String getNameSpace() {
        return "SystemOptimizationConfig";
    }

    @Identifier("useChinesePinyinOrder")
    private Conf<Boolean> useChinesePinyinOrder = Holders.simple(true);

    /**
     * The group, detail and general columnar-compress switches all default to false and are read
     * and set independently.
     */
    @Identifier("groupUseColumnarCompress")
    private Conf<Boolean> groupUseColumnarCompress = Holders.simple(false);

    @Identifier("detailUseColumnarCompress")
    private Conf<Boolean> detailUseColumnarCompress = Holders.simple(false);

    @Identifier("useColumnarCompress")
    private Conf<Boolean> useColumnarCompress = Holders.simple(false);

    @Identifier("useDistinctCount")
    private Conf<Boolean> useDistinctCount = Holders.simple(true);

    @Identifier("relatedNullExpanding")
    private Conf<Boolean> relatedNullExpanding = Holders.simple(false);

    @Identifier("fieldInfoLimitType")
    private Conf<String> fieldInfoLimitType = Holders.simple("");

    @Identifier("useCache")
    private Conf<Boolean> useCache = Holders.simple(true);

    @Identifier("usePagingCache")
    private Conf<Boolean> usePagingCache = Holders.simple(true);

    /**
     * 1000 is ten times the dataModelCacheHeap and treeCacheHeap defaults of 100.
     */
    @Identifier("cacheHeap")
    private Conf<Integer> cacheHeap = Holders.simple(1000);

    @Identifier("cacheStrategy")
    private Conf<String> cacheStrategy = Holders.simple("LRU");

    /**
     * The small, middle and large fractions default to 0.1, 0.2 and 0.3, which add up to 0.6. All
     * three have only getters here.
     */
    @Identifier("cacheSmallMemPercent")
    private Conf<Double> cacheSmallMemPercent = Holders.simple(0.1);

    @Identifier("cacheMiddleMemPercent")
    private Conf<Double> cacheMiddleMemPercent = Holders.simple(0.2);

    @Identifier("cacheLargeMemPercent")
    private Conf<Double> cacheLargeMemPercent = Holders.simple(0.3);

    /**
     * As seconds, 600 and 300 are ten and five minutes. cacheSeconds has a setter, but
     * cacheIdleSeconds has only a getter.
     */
    @Identifier("cacheSeconds")
    private Conf<Long> cacheSeconds = Holders.simple(600L);

    @Identifier("cacheIdleSeconds")
    private Conf<Long> cacheIdleSeconds = Holders.simple(300L);

    /**
     * 100000 is a tenth of the directMemoryEngineLimitRows and excelExtractMaxLimitRows defaults
     * of 1000000.
     */
    @Identifier("dataModelLargeSize")
    private Conf<Integer> dataModelLargeSize = Holders.simple(100000);

    @Identifier("dataModelCacheSeconds")
    private Conf<Long> dataModelCacheSeconds = Holders.simple(600L);

    @Identifier("dataModelCacheHeap")
    private Conf<Integer> dataModelCacheHeap = Holders.simple(100);

    @Identifier("treeCacheSeconds")
    private Conf<Long> treeCacheSeconds = Holders.simple(600L);

    @Identifier("treeCacheHeap")
    private Conf<Integer> treeCacheHeap = Holders.simple(100);

    /**
     * 10000000 is well below Integer.MAX_VALUE (2147483647). exportExcelDataLimitCell shares this
     * default.
     */
    @Identifier("resultSetRowLimit")
    private Conf<Integer> resultSetRowLimit = Holders.simple(10000000);

    @Identifier("fieldInfoTimeoutSeconds")
    private Conf<Long> fieldInfoTimeoutSeconds = Holders.simple(60L);

    /**
     * Unlike the primitive setters, setTimerMonitorState takes the enum type, whose parameter
     * admits null.
     */
    @Identifier("timerMonitorState")
    private Conf<TimerMonitorState> timerMonitorState = Holders.simple(TimerMonitorState.OFF);

    @Identifier("bindParameterEffectiveWithFilter")
    private Conf<Boolean> bindParameterEffectiveWithFilter = Holders.simple(false);

    /**
     * Several thread and pool counts default to 4: this one, tableLoadThreadPoolNum,
     * chartDataThreadPoolNum, exportDetailTableThreadsLimit and directMemoryEngineCores.
     */
    @Identifier("multiTargetThreadNumber")
    private Conf<Integer> multiTargetThreadNumber = Holders.simple(4);

    @Identifier("useNumberType")
    private Conf<Boolean> useNumberType = Holders.simple(false);

    @Identifier("useTreeFunction")
    private Conf<Boolean> useTreeFunction = Holders.simple(false);

    @Identifier("inheritPermissionAndRelation")
    private Conf<Boolean> inheritPermissionAndRelation = Holders.simple(false);

    @Identifier("inheritSwitchOpen")
    private Conf<Boolean> inheritSwitchOpen = Holders.simple(false);

    @Identifier("needTreatRedMark")
    private Conf<Boolean> needTreatRedMark = Holders.simple(false);

    @Identifier("directAnalysisWithAllDirect")
    private Conf<Boolean> directAnalysisWithAllDirect = Holders.simple(false);

    @Identifier("firstDayOfWeek")
    private Conf<Integer> firstDayOfWeek = Holders.simple(1);

    /**
     * There is no setter in this class. As a Long it is unboxed by getCacheEvictExpiredPeriod.
     */
    @Identifier("cacheEvictExpiredPeriod")
    private Conf<Long> cacheEvictExpiredPeriod = Holders.simple(10L);

    @Identifier("tableLoadThreadPoolNum")
    private Conf<Integer> tableLoadThreadPoolNum = Holders.simple(4);

    /**
     * This is read-only here, like cacheStrategy with its "LRU" default.
     */
    @Identifier("threadPoolStrategy")
    private Conf<String> threadPoolStrategy = Holders.simple("default");

    @Identifier("directUseAllData")
    private Conf<Boolean> directUseAllData = Holders.simple(false);

    @Identifier("useFRExpression")
    private Conf<Boolean> useFRExpression = Holders.simple(false);

    @Identifier("biClusterMasterNodeHostName")
    private Conf<String> biClusterMasterNodeHostName = Holders.simple("");

    @Identifier("useTreeAuthority")
    private Conf<Boolean> useTreeAuthority = Holders.simple(false);

    /**
     * 0.8 has no setter here and is written as a fraction, like the cache percent settings.
     */
    @Identifier("memManagerPercent")
    private Conf<Double> memManagerPercent = Holders.simple(0.8);

    @Identifier("schedulerMergeTimeSeconds")
    private Conf<Integer> schedulerMergeTimeSeconds = Holders.simple(10);

    @Identifier("chartDataThreadPoolNum")
    private Conf<Integer> chartDataThreadPoolNum = Holders.simple(4);

    @Identifier("chartBigDataNum")
    private Conf<Integer> chartBigDataNum = Holders.simple(10000);

    /**
     * 1073741824L is 1024 × 1024 × 1024, or 2^30. The L suffix is required because an int literal
     * cannot box to the Long that Conf<Long> needs; the same applies to 30000L and 600L.
     */
    @Identifier("memoryWarningSize")
    private Conf<Long> memoryWarningSize = Holders.simple(1073741824L);

    @Identifier("dashboardEditLimit")
    private Conf<Integer> dashboardEditLimit = Holders.simple(10);

    @Identifier("readRelationFromDbSource")
    private Conf<Boolean> readRelationFromDbSource = Holders.simple(false);

    @Identifier("confLockTimeoutTime")
    private Conf<Long> confLockTimeoutTime = Holders.simple(30000L);

    /**
     * An int code that defaults to 0. The setter stores any int, and nothing here checks its
     * range.
     */
    @Identifier("reportShareType")
    private Conf<Integer> reportShareType = Holders.simple(0);

    @Identifier("clientMasterId")
    private Conf<String> clientMasterId = Holders.simple("");

    @Identifier("swiftMaxLength")
    private Conf<Integer> swiftMaxLength = Holders.simple(1000);

    @Identifier("excelExtractDataBase")
    private Conf<Boolean> excelExtractDataBase = Holders.simple(false);

    @Identifier("exportExcelDataLimitCell")
    private Conf<Integer> exportExcelDataLimitCell = Holders.simple(10000000);

    @Identifier("exportDetailTableThreadsLimit")
    private Conf<Integer> exportDetailTableThreadsLimit = Holders.simple(4);

    @Identifier("excelExtractMaxLimitRows")
    private Conf<Integer> excelExtractMaxLimitRows = Holders.simple(1000000);

    @Identifier("directMemoryEngineLimitRows")
    private Conf<Integer> directMemoryEngineLimitRows = Holders.simple(1000000);

    @Identifier("directMemoryEngineCores")
    private Conf<Integer> directMemoryEngineCores = Holders.simple(4);

    @Identifier("optimizeSqlAlias")
    private Conf<Boolean> optimizeSqlAlias = Holders.simple(true);

    @Identifier("queryConditionCountRestriction")
    private Conf<Integer> queryConditionCountRestriction = Holders.simple(10000);

    /**
     * The default is 0, and the setter stores any int, negatives included.
     */
    @Identifier("directSqlQueryTimeout")
    private Conf<Integer> directSqlQueryTimeout = Holders.simple(0);

    /**
     * Each getter returns its holder's current value. The boolean, int, long and double getters
     * unbox it, so a null held value would raise NullPointerException there.
     */
    @Override
    public boolean isUseChinesePinyinOrder() {
        return useChinesePinyinOrder.get();
    }

    /**
     * Each setter boxes its argument and hands it to the holder unchanged, with no range check
     * here.
     */
    @Override
    public void setUseChinesePinyinOrder(boolean value) {
        useChinesePinyinOrder.set(value);
    }

    @Override
    public boolean isGroupUseColumnarCompress() {
        return groupUseColumnarCompress.get();
    }

    @Override
    public void setGroupUseColumnarCompress(boolean value) {
        groupUseColumnarCompress.set(value);
    }

    @Override
    public boolean isDetailUseColumnarCompress() {
        return detailUseColumnarCompress.get();
    }

    @Override
    public void setDetailUseColumnarCompress(boolean value) {
        detailUseColumnarCompress.set(value);
    }

    @Override
    public boolean isUseColumnarCompress() {
        return useColumnarCompress.get();
    }

    @Override
    public void setUseColumnarCompress(boolean value) {
        useColumnarCompress.set(value);
    }

    @Override
    public boolean isUseDistinctCount() {
        return useDistinctCount.get();
    }

    @Override
    public void setUseDistinctCount(boolean value) {
        useDistinctCount.set(value);
    }

    @Override
    public boolean isRelatedNullExpanding() {
        return relatedNullExpanding.get();
    }

    @Override
    public void setRelatedNullExpanding(boolean value) {
        relatedNullExpanding.set(value);
    }

    /**
     * As a String setting, its getter returns the held value without unboxing.
     */
    @Override
    public String getFieldInfoLimitType() {
        return fieldInfoLimitType.get();
    }

    @Override
    public void setFieldInfoLimitType(String value) {
        fieldInfoLimitType.set(value);
    }

    @Override
    public boolean isUseCache() {
        return useCache.get();
    }

    @Override
    public void setUseCache(boolean value) {
        useCache.set(value);
    }

    @Override
    public boolean isUsePagingCache() {
        return usePagingCache.get();
    }

    @Override
    public void setUsePagingCache(boolean value) {
        usePagingCache.set(value);
    }

    @Override
    public int getCacheHeap() {
        return cacheHeap.get();
    }

    @Override
    public void setCacheHeap(int value) {
        cacheHeap.set(value);
    }

    /**
     * cacheStrategy has a getter only, so this class never changes it.
     */
    @Override
    public String getCacheStrategy() {
        return cacheStrategy.get();
    }

    @Override
    public double getCacheSmallMemPercent() {
        return cacheSmallMemPercent.get();
    }

    @Override
    public double getCacheMiddleMemPercent() {
        return cacheMiddleMemPercent.get();
    }

    @Override
    public double getCacheLargeMemPercent() {
        return cacheLargeMemPercent.get();
    }

    @Override
    public long getCacheSeconds() {
        return cacheSeconds.get();
    }

    @Override
    public void setCacheSeconds(long value) {
        cacheSeconds.set(value);
    }

    @Override
    public long getCacheIdleSeconds() {
        return cacheIdleSeconds.get();
    }

    @Override
    public int getDataModelLargeSize() {
        return dataModelLargeSize.get();
    }

    @Override
    public void setDataModelLargeSize(int value) {
        dataModelLargeSize.set(value);
    }

    @Override
    public long getDataModelCacheSeconds() {
        return dataModelCacheSeconds.get();
    }

    @Override
    public void setDataModelCacheSeconds(long value) {
        dataModelCacheSeconds.set(value);
    }

    @Override
    public int getDataModelCacheHeap() {
        return dataModelCacheHeap.get();
    }

    @Override
    public void setDataModelCacheHeap(int value) {
        dataModelCacheHeap.set(value);
    }

    @Override
    public long getTreeCacheSeconds() {
        return treeCacheSeconds.get();
    }

    @Override
    public void setTreeCacheSeconds(long value) {
        treeCacheSeconds.set(value);
    }

    @Override
    public int getTreeCacheHeap() {
        return treeCacheHeap.get();
    }

    @Override
    public void setTreeCacheHeap(int value) {
        treeCacheHeap.set(value);
    }

    @Override
    public int getResultSetRowLimit() {
        return resultSetRowLimit.get();
    }

    @Override
    public void setResultSetRowLimit(int value) {
        resultSetRowLimit.set(value);
    }

    @Override
    public long getFieldInfoTimeoutSeconds() {
        return fieldInfoTimeoutSeconds.get();
    }

    @Override
    public void setFieldInfoTimeoutSeconds(long value) {
        fieldInfoTimeoutSeconds.set(value);
    }

    @Override
    public TimerMonitorState getTimerMonitorState() {
        return timerMonitorState.get();
    }

    @Override
    public void setTimerMonitorState(TimerMonitorState value) {
        timerMonitorState.set(value);
    }

    @Override
    public boolean isBindParameterEffectiveWithFilter() {
        return bindParameterEffectiveWithFilter.get();
    }

    @Override
    public void setBindParameterEffectiveWithFilter(boolean value) {
        bindParameterEffectiveWithFilter.set(value);
    }

    @Override
    public int getMultiTargetThreadNumber() {
        return multiTargetThreadNumber.get();
    }

    @Override
    public void setMultiTargetThreadNumber(int value) {
        multiTargetThreadNumber.set(value);
    }

    @Override
    public boolean isUseNumberType() {
        return useNumberType.get();
    }

    @Override
    public void setUseNumberType(boolean value) {
        useNumberType.set(value);
    }

    @Override
    public boolean isUseTreeFunction() {
        return useTreeFunction.get();
    }

    @Override
    public void setUseTreeFunction(boolean value) {
        useTreeFunction.set(value);
    }

    @Override
    public boolean isInheritPermissionAndRelation() {
        return inheritPermissionAndRelation.get();
    }

    @Override
    public void setInheritPermissionAndRelation(boolean value) {
        inheritPermissionAndRelation.set(value);
    }

    @Override
    public boolean isInheritSwitchOpen() {
        return inheritSwitchOpen.get();
    }

    @Override
    public void setInheritSwitchOpen(boolean value) {
        inheritSwitchOpen.set(value);
    }

    @Override
    public boolean isNeedTreatRedMark() {
        return needTreatRedMark.get();
    }

    @Override
    public void setNeedTreatRedMark(boolean value) {
        needTreatRedMark.set(value);
    }

    @Override
    public boolean isDirectAnalysisWithAllDirect() {
        return directAnalysisWithAllDirect.get();
    }

    @Override
    public void setisDirectAnalysisWithAllDirect(boolean value) {
        directAnalysisWithAllDirect.set(value);
    }

    @Override
    public int getFirstDayOfWeek() {
        return firstDayOfWeek.get();
    }

    @Override
    public void setFirstDayOfWeek(int value) {
        firstDayOfWeek.set(value);
    }

    @Override
    public long getCacheEvictExpiredPeriod() {
        return cacheEvictExpiredPeriod.get();
    }

    @Override
    public int getTableLoadThreadPoolNum() {
        return tableLoadThreadPoolNum.get();
    }

    @Override
    public String getThreadPoolStrategy() {
        return threadPoolStrategy.get();
    }

    @Override
    public boolean getDirectUseAllData() {
        return directUseAllData.get();
    }

    @Override
    public void setDirectUseAllData(boolean value) {
        directUseAllData.set(value);
    }

    @Override
    public boolean isUseFRExpression() {
        return useFRExpression.get();
    }

    @Override
    public void setUseFRExpression(boolean value) {
        useFRExpression.set(value);
    }

    @Override
    public String getBiClusterMasterNodeHostName() {
        return biClusterMasterNodeHostName.get();
    }

    @Override
    public boolean isUseTreeAuthority() {
        return useTreeAuthority.get();
    }

    @Override
    public void setUseTreeAuthority(boolean value) {
        useTreeAuthority.set(value);
    }

    /**
     * Unboxes the Double default of 0.8.
     */
    @Override
    public double getMemManagerPercent() {
        return memManagerPercent.get();
    }

    @Override
    public int getSchedulerMergeTimeSeconds() {
        return schedulerMergeTimeSeconds.get();
    }

    @Override
    public int getChartDataThreadPoolNum() {
        return chartDataThreadPoolNum.get();
    }

    @Override
    public int getChartBigDataNum() {
        return chartBigDataNum.get();
    }

    /**
     * Unboxes to long, so values above Integer.MAX_VALUE still fit.
     */
    @Override
    public long getMemoryWarningSize() {
        return memoryWarningSize.get();
    }

    @Override
    public int getDashboardEditLimit() {
        return dashboardEditLimit.get();
    }

    @Override
    public boolean isReadRelationFromDbSource() {
        return readRelationFromDbSource.get();
    }

    /**
     * Read-only here; 30000L is unboxed to long.
     */
    @Override
    public long getConfLockTimeoutTime() {
        return confLockTimeoutTime.get();
    }

    @Override
    public int getReportShareType() {
        return reportShareType.get();
    }

    @Override
    public void setReportShareType(int value) {
        reportShareType.set(value);
    }

    @Override
    public String getClientMasterId() {
        return clientMasterId.get();
    }

    @Override
    public int getSwiftMaxLength() {
        return swiftMaxLength.get();
    }

    @Override
    public boolean isExcelExtractDataBase() {
        return excelExtractDataBase.get();
    }

    @Override
    public void setExcelExtractDataBase(boolean value) {
        excelExtractDataBase.set(value);
    }

    @Override
    public int getExportExcelDataLimitCell() {
        return exportExcelDataLimitCell.get();
    }

    @Override
    public void setExportExcelDataLimitCell(int value) {
        exportExcelDataLimitCell.set(value);
    }

    @Override
    public int getExportDetailTableThreadsLimit() {
        return exportDetailTableThreadsLimit.get();
    }

    @Override
    public void setExportDetailTableThreadsLimit(int value) {
        exportDetailTableThreadsLimit.set(value);
    }

    @Override
    public int getExcelExtractMaxLimitRows() {
        return excelExtractMaxLimitRows.get();
    }

    @Override
    public void setExcelExtractMaxLimitRows(int value) {
        excelExtractMaxLimitRows.set(value);
    }

    @Override
    public int getDirectMemoryEngineLimitRows() {
        return directMemoryEngineLimitRows.get();
    }

    @Override
    public void setDirectMemoryEngineLimitRows(int value) {
        directMemoryEngineLimitRows.set(value);
    }

    @Override
    public int getDirectMemoryEngineCores() {
        return directMemoryEngineCores.get();
    }

    @Override
    public void setDirectMemoryEngineCores(int value) {
        directMemoryEngineCores.set(value);
    }

    @Override
    public boolean getOptimizeSqlAlias() {
        return optimizeSqlAlias.get();
    }

    @Override
    public void setOptimizeSqlAlias(boolean value) {
        optimizeSqlAlias.set(value);
    }

    /**
     * Unlike most int settings in this class, this one has a getter but no setter.
     */
    @Override
    public int getQueryConditionCountRestriction() {
        return queryConditionCountRestriction.get();
    }

    @Override
    public int getDirectSqlQueryTimeout() {
        return directSqlQueryTimeout.get();
    }

    @Override
    public void setDirectSqlQueryTimeout(int value) {
        directSqlQueryTimeout.set(value);
    }
}

/*
 * Declares the contract for system-wide settings that other code reads to choose between
 * implementation paths such as ordering, columnar compression, caching, threading, Excel
 * extraction and direct database queries. Most settings come as a getter and setter pair. Several
 * have only a getter and so can be read but never changed through this type, including the cache
 * strategy, the three cache memory percentages, the idle and eviction periods, the thread pool
 * sizes and the query condition count. Each setting has its own method rather than a key, so a new
 * setting means new methods here and in every implementation, the forwarding delegate included.
 */
package com.solberix.config;

import com.solberix.timer.monitor.TimerMonitorState;

/**
 * 系统配置信息
 * 用来决定了一些特殊实现方式
 */
public interface SystemConfig {
    /**
     * The interface declares no defaults and no validation, so the values and ranges returned
     * depend entirely on the implementation behind it.
     */
    boolean isUseChinesePinyinOrder();

    void setUseChinesePinyinOrder(boolean useChinesePinyinOrder);

    boolean isGroupUseColumnarCompress();

    void setGroupUseColumnarCompress(boolean groupUseColumnarCompress);

    boolean isDetailUseColumnarCompress();

    void setDetailUseColumnarCompress(boolean detailUseColumnarCompress);

    boolean isUseColumnarCompress();

    void setUseColumnarCompress(boolean useColumnarCompress);

    boolean isUseDistinctCount();

    void setUseDistinctCount(boolean useDistinctCount);

    boolean isRelatedNullExpanding();

    void setRelatedNullExpanding(boolean relatedNullExpanding);

    String getFieldInfoLimitType();

    void setFieldInfoLimitType(String fieldInfoLimitType);

    boolean isUseCache();

    void setUseCache(boolean useCache);

    boolean isUsePagingCache();

    void setUsePagingCache(boolean usePagingCache);

    int getCacheHeap();

    void setCacheHeap(int cacheHeap);

    /*
     * 获取缓存策略
     * */
    String getCacheStrategy();

    /**
     * The small, middle and large cache percentages have no setter, so they can only change inside
     * the implementation.
     */
    double getCacheSmallMemPercent();

    double getCacheMiddleMemPercent();

    double getCacheLargeMemPercent();

    long getCacheSeconds();

    void setCacheSeconds(long cacheSeconds);

    long getCacheIdleSeconds();

    int getDataModelLargeSize();

    void setDataModelLargeSize(int dataModelLargeSize);

    long getDataModelCacheSeconds();

    void setDataModelCacheSeconds(long dataModelCacheSeconds);

    int getDataModelCacheHeap();

    void setDataModelCacheHeap(int dataModelCacheHeap);

    long getTreeCacheSeconds();

    void setTreeCacheSeconds(long treeCacheSeconds);

    int getTreeCacheHeap();

    void setTreeCacheHeap(int treeCacheHeap);

    /**
     * An implementation may keep this value itself: the delegate stores it after the first read
     * and does not ask its wrapped config again.
     */
    int getResultSetRowLimit();

    void setResultSetRowLimit(int resultSetRowLimit);

    long getFieldInfoTimeoutSeconds();

    void setFieldInfoTimeoutSeconds(long fieldInfoTimeout);

    /**
     * This is the only setting typed with a class from another package rather than a primitive or
     * String.
     */
    TimerMonitorState getTimerMonitorState();

    void setTimerMonitorState(TimerMonitorState timerMonitorState);

    boolean isBindParameterEffectiveWithFilter();

    void setBindParameterEffectiveWithFilter(boolean bindParameterEffectiveWithFilter);

    int getMultiTargetThreadNumber();

    void setMultiTargetThreadNumber(int multiTargetThreadNumber);

    boolean isUseNumberType();

    void setUseNumberType(boolean useNumberType);

    boolean isUseTreeFunction();

    void setUseTreeFunction(boolean useTreeFunction);

    boolean isInheritPermissionAndRelation();

    void setInheritPermissionAndRelation(boolean inheritPermissionAndRelation);

    boolean isInheritSwitchOpen();

    void setInheritSwitchOpen(boolean inheritInheritSwitchOpen);

    boolean isNeedTreatRedMark();

    void setNeedTreatRedMark(boolean needTreatRedMark);

    boolean isDirectAnalysisWithAllDirect();

    void setisDirectAnalysisWithAllDirect(boolean isDirectAnalysisWithAllDirect);

    int getFirstDayOfWeek();

    void setFirstDayOfWeek(int firstDayOfWeek);

    long getCacheEvictExpiredPeriod();
    /**
     * 获取数据线程池线程数量
     */
    int getTableLoadThreadPoolNum();

    String getThreadPoolStrategy();

    /**
     * This boolean pair uses a get prefix on the reader instead of is, as getOptimizeSqlAlias
     * does, so callers must look for it under get.
     */
    void setDirectUseAllData(boolean directUseAllData);

    boolean getDirectUseAllData();

    void setUseFRExpression(boolean useFRExpression);

    boolean isUseFRExpression();

    String getBiClusterMasterNodeHostName();

    void setUseTreeAuthority(boolean useTreeAuthority);

    boolean isUseTreeAuthority();

    double getMemManagerPercent();

    int getSchedulerMergeTimeSeconds();

    int getChartDataThreadPoolNum();

    int getChartBigDataNum();

    long getMemoryWarningSize();

    /**
     * 获取仪表盘编辑时组件限制数目
     */
    int getDashboardEditLimit();

    /**
     * 判断从数据库是否读取表关联关系
     */
    boolean isReadRelationFromDbSource();

    long getConfLockTimeoutTime();

    /**
     * 报表共享类型
     */
    int getReportShareType();

    void setReportShareType(int shareType);

    /**
     * 获取 Client Master 种子ID
     */
    String getClientMasterId();

    /**
     * 获取 BI-Swift 字符最大长度
     */
    int getSwiftMaxLength();

    /**
     * Excel 抽取
     * false :  NotExtract
     * true  :  Extract
     */
    boolean isExcelExtractDataBase();

    void setExcelExtractDataBase(boolean isExtract);

    int getExportExcelDataLimitCell();

    void setExportExcelDataLimitCell(int exportExcelDataLimitCell);

    int getExportDetailTableThreadsLimit();

    void setExportDetailTableThreadsLimit(int exportDetailTableThreadsLimit);

    /**
     * Excel抽取数据库每批次最多拉取的行数
     */
    int getExcelExtractMaxLimitRows();

    void setExcelExtractMaxLimitRows(int maxLimitRows);

    /**
     * 内存，直连DB：数据行数临界(操作，读取，写入)
     */
    int getDirectMemoryEngineLimitRows();
    void setDirectMemoryEngineLimitRows(int directMemoryEngineLimitRows);

    /**
     * 内存，直连DB：核心数
     */

    int getDirectMemoryEngineCores();

    void setDirectMemoryEngineCores(int directMemoryEngineCores);

    /**
     * 添加表，视图，建立关联关系时，是否开启优化SQL
     */
    boolean getOptimizeSqlAlias();
    void setOptimizeSqlAlias(boolean optimizeSqlAlias);

    /**
     * 选用原生SQL，过滤条件总个数限制条件
     */

    int getQueryConditionCountRestriction();

    /**
     * 直连数据库查询超时
     */

    int getDirectSqlQueryTimeout();

    /**
     * Like the other setters here, it declares no unit or range check, so any int, including zero
     * or a negative value, reaches the implementation unchanged.
     */
    void setDirectSqlQueryTimeout(int directSqlQueryTimeout);

}

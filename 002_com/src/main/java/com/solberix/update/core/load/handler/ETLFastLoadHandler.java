/*
 * Starts the load of an analysis task with either the fast ETL or the ETL engine, and records
 * which base tables it depends on. The constructor stores the engine type before init, because
 * init's filter compares each base table against that field while collecting. getLoadResult builds
 * the load with createLoad, starts it asynchronously and wraps the future with the task.
 */
package com.solberix.update.core.load.handler;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.constant.ETLEngineType;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.impl.utils.EtlFastUtils;
import com.solberix.update.core.load.Load;
import com.solberix.update.core.load.LoadSignal;
import com.solberix.update.core.load.grammar.LoadAnalysisGrammarCheckHelper;
import com.solberix.update.core.load.propety.ETLLoadProperty;
import com.solberix.update.core.load.propety.FastLoadProperty;
import com.solberix.update.impl.schedule.meta.TriggerInfo;

import java.util.Set;
import java.util.concurrent.Future;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ETLFastLoadHandler extends AbstractLoadHandler {

    private Set<String> dependOn;
    private String entryInfoName;
    private String packageInfoName;
    private String entityAlias;
    /**
     * Engine this handler loads with; it selects the load property in createLoad and filters
     * dependOn.
     */
    private ETLEngineType etlEngineType;

    public ETLFastLoadHandler(TaskInfoBO taskInfo, LoadContext loadContext, ETLEngineType etlEngineType, LoadAnalysisGrammarCheckHelper checkHelper, Set<TriggerInfo> mergeAllTrigger) {
        super(taskInfo, loadContext, checkHelper, mergeAllTrigger);
        this.etlEngineType = etlEngineType;
        this.checkHelper = checkHelper;
        init();
    }

    /**
     * Filters the task's base table entry infos and keeps their ids as dependOn; also caches the
     * task's package name, alias and entity alias.
     */
    private void init() {
        Set<EntryInfo> basedTableEntryInfos = getTaskInfo().updateBundle().common().getBaseTablesEntryInfo(getTaskInfo().tableId());
        dependOn = basedTableEntryInfos
                .stream()
                .filter(getEtlEngineTypeFilter())
                .map(EntryInfo::getId)
                .collect(Collectors.toSet());
        packageInfoName = getTaskInfo().packageName();
        entryInfoName = getTaskInfo().alias();
        entityAlias = getTaskInfo().entityAlias();
    }

    /**
     * Keeps every non-analysis entry, and keeps an analysis entry only when its engine type equals
     * this handler's. Example: for a FAST_ETL handler with base tables A (analysis, ETL), B
     * (analysis, FAST_ETL) and C (not analysis), dependOn becomes the ids of B and C.
     */
    private Predicate<EntryInfo> getEtlEngineTypeFilter() {
        return entryInfo -> {
            if (entryInfo instanceof DefaultAnalysisEntryInfo) {
                ETLEngineType etlEngineType = EtlFastUtils.getEtlEngineType(((DefaultAnalysisEntryInfo) entryInfo));
                return etlEngineType == this.etlEngineType;
            } else {
                return true;
            }
        };
    }

    @Override
    public LoadResult getLoadResult() {
        Load analysisLoad = createLoad();
        Future<LoadSignal> loadSignalFuture = analysisLoad.loadAsync();
        return LoadResult.create(getTaskInfo(), loadSignalFuture);
    }

    /**
     * Returns null when the engine type is neither FAST_ETL nor ETL.
     */
    public Load createLoad() {
        Load analysisLoad = null;
        if (etlEngineType == SpiderETLEngineType.FAST_ETL) {
            analysisLoad = UpdateCoreService.load().create(new FastLoadProperty(getTaskInfo(), getLoadContext(), checkHelper.getAnalysisTableRedCheckConfigService(), mergeAllTrigger));
        } else if (etlEngineType == SpiderETLEngineType.ETL) {
            analysisLoad = UpdateCoreService.load().create(new ETLLoadProperty(getTaskInfo(), getLoadContext(), checkHelper.getAnalysisTableRedCheckConfigService(), mergeAllTrigger));
        }
        return analysisLoad;
    }

    /**
     * Returns the set built in init, not a copy.
     */
    public Set<String> getDependOn() {
        return dependOn;
    }
}

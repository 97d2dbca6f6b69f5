/*
 * Maps the id of an analysis table to its FieldBunchesInfo. A write replaces any earlier entry for
 * the same id, and a read returns null on a miss.
 */
package com.solberix.common.api.authority.context;

import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the field origins already worked out for analysis tables during one build.
 */
public class OperatorProcessorCacheContext {

    /**
     * ConcurrentHashMap rejects null keys and values and throws on get(null), which is why both
     * methods check the table, its id and the info first.
     */
    private final Map<String, FieldBunchesInfo> fieldBunchesInfoMap = new ConcurrentHashMap<>();

    public void cacheFieldBunchesInfo(DefaultAnalysisEntryInfo entryInfo, FieldBunchesInfo fieldBunchesInfo) {
        // A null table, id or info is ignored without any error.
        if (entryInfo != null && entryInfo.getId() != null && fieldBunchesInfo != null) {
            fieldBunchesInfoMap.put(entryInfo.getId(), fieldBunchesInfo);
        }
    }

    /**
     * The cached origins of the table, or null.
     */
    public FieldBunchesInfo queryFieldBunchesInfo(DefaultAnalysisEntryInfo entryInfo) {
        return entryInfo == null || entryInfo.getId() == null ? null : fieldBunchesInfoMap.get(entryInfo.getId());
    }
}

/*
 * Narrow update config that adds a table existence check and an entry-info lookup, each keyed by
 * one string.
 */
package com.solberix.update.core.api.config;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.Optional;

/**
 * 过渡方式的分析型更新的相关元数据
 */
public interface TransitionAnalysisConfig extends UpdateConfig {

    boolean isTableExist(String tableId);

    Optional<EntryInfo> getEntryInfoByName(String parentId);
}

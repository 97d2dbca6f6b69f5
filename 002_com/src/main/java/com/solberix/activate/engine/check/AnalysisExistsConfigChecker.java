/*
 * Reads both entry sessions once into maps and keeps each analysis key that the common map lacks.
 * The result is a set, so each id appears once, and the time taken is logged in milliseconds.
 */
package com.solberix.activate.engine.check;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.fr.log.FineLoggerFactory;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 检测AnalysisConfigManager中的数据源是否在CommonConfigManager中存在，如果不存在返回该数据源的id。
 */
public class AnalysisExistsConfigChecker implements AnalysisConfigChecker {
    @Override
    public Set<String> check() {
        long start = System.currentTimeMillis();
        Map<String, EntryInfo> analysisEntryInfoMap =
                AnalysisConfigManager.getEntryInfoSession().getAll();
        Map<String, EntryInfo> commonEntryInfoMap = CommonConfigManager.getEntryInfoSession().getAll();
        // Only keys are compared, not entry contents: analysis keys {a, b} and common keys {a}
        // give {b}; an empty analysis map gives an empty set.
        Set<String> result = analysisEntryInfoMap.entrySet().stream().filter(entry -> !commonEntryInfoMap.containsKey(entry.getKey())).map(entry -> entry.getKey()).collect(Collectors.toSet());
        // The logged time covers both session reads and the comparison.
        FineLoggerFactory.getLogger().info("{} cost: {}ms",this.getClass().getName(),System.currentTimeMillis()-start);
        return result;
    }
}

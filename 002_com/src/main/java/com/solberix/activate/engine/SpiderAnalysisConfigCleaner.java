/*
 * Deletes the analysis config entries of every table that any of its checkers flags, in a
 * background thread started by register. The delete set is the union of the ids returned by
 * PackageAbsentConfigChecker and AnalysisExistsConfigChecker, with duplicates collapsed by a
 * HashSet. Each id is then removed from three AnalysisConfigManager sessions.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.activate.engine.check.AnalysisConfigChecker;
import com.solberix.activate.engine.check.AnalysisExistsConfigChecker;
import com.solberix.activate.engine.check.PackageAbsentConfigChecker;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpiderAnalysisConfigCleaner implements SpiderRegister {
    private List<AnalysisConfigChecker> checkerList;

    public SpiderAnalysisConfigCleaner() {
        this.checkerList = new ArrayList<>();

        this.checkerList.add(new PackageAbsentConfigChecker());
        this.checkerList.add(new AnalysisExistsConfigChecker());
    }

    @Override
    public void register() {
        // Each call starts a plain new thread, so register returns at once, and a second call runs
        // a second cleanup alongside the first.
        new Thread(this::process).start();
    }

    public void process() {
        Set<String> deleteSet = this.getDeleteSet();

        // A failure for one table is logged, and the loop moves on to the next id.
        for (String tableId : deleteSet) {
            try {
                this.delete(tableId);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    private void delete(String tableId) {
        // The three deletes run in this order. If the entry delete throws, the relation and field
        // deletes for that id are skipped.
        AnalysisConfigManager.getEntryInfoSession().delete(tableId);
        AnalysisConfigManager.getRelationConfigurationSession().delete(tableId);
        AnalysisConfigManager.getFieldSession().delete(tableId);
    }

    private Set<String> getDeleteSet() {
        Set<String> deleteSet = new HashSet<>();

        this.checkerList.forEach(checker -> deleteSet.addAll(checker.check()));

        return deleteSet;
    }

    @Override
    public String getName() {
        return "spider-ConfigCleaner";
    }
}

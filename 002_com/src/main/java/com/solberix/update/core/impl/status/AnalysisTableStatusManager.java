/*
 * Refreshes the common and analysis valid status of sets of tables on a background pool. Each
 * table gets a pair of statuses, either fixed or computed from its entry info, and the pairs are
 * written back through the update bundle inside one configuration update. The public method only
 * queues the work, and the returned future carries no result.
 */
package com.solberix.update.core.impl.status;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.burger.grammar.impl.AnalysisValidStatusHandler;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.update.core.UpdateCoreService;
import com.fr.config.Configuration;
import com.fr.log.FineLoggerFactory;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public enum AnalysisTableStatusManager {

    INSTANCE;

    /**
     * Fixed pool of five threads, so up to five refreshes can run at once with no ordering between
     * them.
     */
    private ExecutorService service = ExecutorServiceFactory.newFixedThreadPool(5, new DefaultThreadFactory("update-analysis-status"));

    public Future<Void> refreshAnalysisTableStatusAsync(Set<String> validTables, Set<String> commonValidTables, Set<String> needCheckTables) {
        // Any Exception from refresh is logged and swallowed, so in that case the future still
        // completes normally with null and callers learn of the failure only from the log.
        return service.submit(() -> {
            try {
                refresh(validTables, commonValidTables, needCheckTables);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "refreshAnalysisTableStatus error");
            }
            return null;
        });
    }

    private void refresh(Set<String> validTables, Set<String> commonValidTables, Set<String> needCheckTables) {
        long start = System.currentTimeMillis();
        // Sets are applied in order, so a table id found in several sets keeps the status from the
        // last one: needCheckTables wins over commonValidTables, which wins over validTables.
        Map<String, CommonAndAnalysisStatus> tableStatusMap = new HashMap<>();
        validTables.forEach(tableId -> {
            CommonAndAnalysisStatus status = tableStatusMap.put(tableId, CommonAndAnalysisStatus.createValid());
        });
        commonValidTables.forEach(tableId -> {
            // Tables in this set are marked common-invalid without any lookup; only the analysis
            // side is checked.
            CommonAndAnalysisStatus status = tableStatusMap.put(tableId, new CommonAndAnalysisStatus(ValidStatus.INVALID, checkAnalysisValid(tableId)));
        });
        needCheckTables.forEach(tableId -> {
            CommonAndAnalysisStatus status = tableStatusMap.put(tableId, new CommonAndAnalysisStatus(checkCommonValid(tableId), checkAnalysisValid(tableId)));
        });

        // All saves run inside one Worker; a false result is logged as an error, and the elapsed
        // time is logged either way.
        boolean isSuccess = Configurations.update(new Worker() {
            @Override
            public void run() {
                updateTableValid(tableStatusMap);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[0];
            }
        });

        if (!isSuccess) {
            FineLoggerFactory.getLogger().error("[GroupLoad] refreshAnalysisTableStatus error");
        }
        FineLoggerFactory.getLogger().info("[GroupLoad] refreshAnalysisTableStatus cost:{}", (System.currentTimeMillis() - start));
    }

    private void updateTableValid(Map<String, CommonAndAnalysisStatus> statusMap) {
        statusMap.forEach((tableId, commonAndAnalysisStatus) -> {
            // Each table has its own try, so one failing save does not stop the rest; common is
            // saved before analysis, so a failure on the analysis save leaves the new common
            // status already stored.
            try {
                UpdateCoreService.bundle().common().saveValidStatus(tableId, commonAndAnalysisStatus.getCommon());
                UpdateCoreService.bundle().analysis().saveValidStatus(tableId, commonAndAnalysisStatus.getAnalysis());
                FineLoggerFactory.getLogger().info("[GroupLoad] updateTableValid, tableId: {}, commonValidStatus:{}, analysisValidStatus:{} ",
                        tableId, commonAndAnalysisStatus.getCommon().getName(), commonAndAnalysisStatus.getAnalysis().getName());
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "updateTableValid error! tableId:{}", tableId);
            }
        });
    }

    private ValidStatus checkCommonValid(String tableId) {
        Optional<EntryInfo> entryInfo = UpdateCoreService.bundle().common().getEntryInfo(tableId);
        // A table with no entry info in the common store counts as invalid.
        if (!entryInfo.isPresent()) {
            FineLoggerFactory.getLogger().debug("tableId: {} has been deleted!", tableId);
            return ValidStatus.INVALID;
        }
        return AnalysisValidStatusHandler.getValidStatus(entryInfo.get());
    }

    private ValidStatus checkAnalysisValid(String tableId) {
        // Same check as checkCommonValid, but against the analysis store's entry info.
        Optional<EntryInfo> entryInfo = UpdateCoreService.bundle().analysis().getEntryInfo(tableId);
        if (!entryInfo.isPresent()) {
            FineLoggerFactory.getLogger().debug("tableId: {} has been deleted!", tableId);
            return ValidStatus.INVALID;
        }
        return AnalysisValidStatusHandler.getValidStatus(entryInfo.get());
    }
}

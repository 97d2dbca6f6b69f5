/*
 * Computes a VALID or INVALID status for table entries and stores it on the table. The status
 * comes from running the entry's operator beans through a red-mark and data check. A static loader
 * runs the update by entry id, and updateAnalysisEntryInfo can also be called directly with an
 * entry. Two statuses are stored: one for the table's entry info and, when present, one for its
 * analysis-side entry info.
 */
package com.solberix.direct.burger.grammar.impl;

import com.solberix.common.grammar.api.analysis.GrammarPipeCheckConfigService;
import com.solberix.common.grammar.api.load.ValidCheckMissionLoader;
import com.solberix.common.grammar.impl.analysis.TableRedMarkCheckHelper;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.TimeRecorder;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class AnalysisValidStatusHandler {

    /**
     * The callback receives a table id; when the table no longer yields an entry info it is
     * treated as deleted, and only a debug line is logged.
     */
    private static final ValidCheckMissionLoader LOADER = new ValidCheckMissionLoader(
            "AnalysisValidStatusUpdate_D",
            entryId -> {
                TableBO table = ConfManager.table(entryId);
                Optional<EntryInfo> entryInfo = table.getEntryInfo();
                if (entryInfo.isPresent()) {
                    // The entry's own id is used to look the table up again inside
                    // updateAnalysisEntryInfo.
                    updateAnalysisEntryInfo(entryInfo.get());
                } else {
                    FineLoggerFactory.getLogger().debug("tableId: {} has been deleted!", entryId);
                }
            });

    public static ValidCheckMissionLoader getLoader() {
        return LOADER;
    }

    /**
     * Always returns true; a null entry does nothing. The base status is computed and saved first,
     * then the analysis-side status is computed and saved only if the table has an analysis entry
     * info.
     */
    public static boolean updateAnalysisEntryInfo(EntryInfo entryInfo) {
        if (null != entryInfo) {
            String tableId = entryInfo.getId();
            TableBO table = ConfManager.table(tableId);
            // TimeRecorder wraps the computation under a label built from the table id; the
            // analysis step below uses the same label.
            ValidStatus validStatus = TimeRecorder.record("get " + tableId + " validStatus", () -> getValidStatus(entryInfo));
            table.saveValidStatus(validStatus);

            final Optional<EntryInfo> entryInfoForAnalysis = table.getEntryInfoForAnalysis();
            if (entryInfoForAnalysis.isPresent()) {
                ValidStatus avalidStatus = TimeRecorder.record("get " + tableId + " validStatus", () -> getValidStatus(entryInfoForAnalysis.get()));
                table.saveValidStatusToAnalysis(avalidStatus);
            }
        }
        return true;
    }

    public static ValidStatus getValidStatus(EntryInfo entryInfo) {
        // Only DefaultAnalysisEntryInfo with a non-empty wrapper list is checked; any other entry
        // type, or an empty or null list, falls through to VALID.
        if (entryInfo instanceof DefaultAnalysisEntryInfo) {
            DefaultAnalysisEntryInfo analysisEntryInfo = (DefaultAnalysisEntryInfo) entryInfo;
            List<OperatorBeanWrapper> beanWrappers = analysisEntryInfo.getBeanWrappers();
            if (CollectionUtils.isNotEmpty(beanWrappers)) {
                try {
                    try {
                        // A new check service is built for each call from the analysis table cell,
                        // the analysis relation path cell and the formula cell of the current cell
                        // provider.
                        GrammarPipeCheckConfigService service = new DirectGrammarPipeCheckConfigService(CellCreator.getCellProvider().analysisTableCell(), CellCreator.getCellProvider().analysisRelationPathCell(), CellCreator.getCellProvider().formulaCell());
                        // Null wrappers are dropped before their beans are collected. For example,
                        // wrappers [w1, null, w2] pass the beans of w1 and w2, together with the
                        // entry's data-analysis flag.
                        boolean valid = TableRedMarkCheckHelper.isAnalysisTableNotRedMarkAndDataAvailable(beanWrappers.stream().filter(Objects::nonNull).map(OperatorBeanWrapper::getBean).collect(Collectors.toList()), analysisEntryInfo.isDataAnalysis(), service);
                        return valid ? ValidStatus.VALID : ValidStatus.INVALID;
                    } catch (Exception e) {
                        // Any failure during the check is logged and counted as INVALID rather
                        // than propagated.
                        FineLoggerFactory.getLogger().error(e, "AnalysisEntryInfo {} get validStatus fail \n {}", entryInfo.getId(), e.getMessage());
                        return ValidStatus.INVALID;
                    }
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error("AnalysisEntryInfo {} get validStatus fail \n {}", entryInfo.getId(), e.getCause());
                    return ValidStatus.INVALID;
                }
            }
        }
        return ValidStatus.VALID;
    }

}

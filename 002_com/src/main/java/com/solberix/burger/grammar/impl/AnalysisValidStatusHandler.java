/*
 * Computes and stores whether a table's entry, and its analysis-side entry, pass the analysis
 * grammar check. The shared mission loader is given a table id. It looks the table up and, if an
 * entry still exists, hands it to updateAnalysisEntryInfo. updateAnalysisEntryInfo computes a
 * status for each entry through getValidStatus and saves both onto the same TableBO.
 * getValidStatus builds a check service from the analysis table, analysis relation and formula
 * cells, and turns any failure into INVALID.
 */
package com.solberix.burger.grammar.impl;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckConfigService;
import com.solberix.common.grammar.api.load.ValidCheckMissionLoader;
import com.solberix.common.grammar.impl.analysis.TableRedMarkCheckHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.extra.ValidStatus;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.TimeRecorder;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 分析表有效性状态的校验与保存
 */
public class AnalysisValidStatusHandler {
    /**
     * The callback receives a table id. An empty getEntryInfo is treated as a deleted table, so it
     * is only logged at debug level and nothing is saved.
     */
    private static final ValidCheckMissionLoader LOADER = new ValidCheckMissionLoader("AnalysisValidStatusUpdate", id -> {
        TableBO table = ConfManager.table(id);
        Optional<EntryInfo> optional = table.getEntryInfo();
        if (optional.isPresent()) {
            updateAnalysisEntryInfo(optional.get());
        } else {
            FineLoggerFactory.getLogger().debug("tableId: {} has been deleted!", id);
        }
    });

    public static ValidCheckMissionLoader getLoader() {
        return LOADER;
    }

    /**
     * Always returns true, even for a null entry where nothing is saved. The entry's own status is
     * computed and saved first. The analysis-side entry, when present, then gets its own status
     * computed separately and saved through saveValidStatusToAnalysis.
     */
    public static boolean updateAnalysisEntryInfo(EntryInfo entryInfo) {
        if (null != entryInfo) {
            String tableId = entryInfo.getId();
            TableBO table = ConfManager.table(tableId);
            ValidStatus validStatus = TimeRecorder.record("get " + tableId + " validStatus", () -> getValidStatus(entryInfo));
            table.saveValidStatus(validStatus);
            Optional<EntryInfo> analysisEntryOptional = table.getEntryInfoForAnalysis();
            if (analysisEntryOptional.isPresent()) {
                ValidStatus avalidStatus = TimeRecorder.record("get " + tableId + " validStatus", () -> getValidStatus(analysisEntryOptional.get()));
                table.saveValidStatusToAnalysis(avalidStatus);
            }
        }
        return true;
    }


    /**
     * Only a DefaultAnalysisEntryInfo with a non-empty wrapper list is actually checked. Every
     * other type, a null entry, or an empty wrapper list falls through to VALID.
     */
    public static ValidStatus getValidStatus(EntryInfo entryInfo) {
        if (entryInfo instanceof DefaultAnalysisEntryInfo) {
            DefaultAnalysisEntryInfo analysisEntryInfo = (DefaultAnalysisEntryInfo) entryInfo;
            List<OperatorBeanWrapper> beanWrappers = ((DefaultAnalysisEntryInfo) entryInfo).getBeanWrappers();
            if(CollectionUtils.isNotEmpty(beanWrappers)) {
                try {
                    GrammarPipeCheckConfigService service = new SpiderGrammarPipeCheckConfigService(SpiderCellCreator.getCellProvider().analysisTableCell(), SpiderCellCreator.getCellProvider().analysisRelationPathCell(), SpiderCellCreator.getCellProvider().formulaCell());
                    // Null wrappers are dropped before their beans are extracted, so the check
                    // sees only the operators that are present.
                    boolean valid = TableRedMarkCheckHelper
                            .isAnalysisTableNotRedMarkAndDataAvailable(beanWrappers.stream().filter(Objects::nonNull).map(OperatorBeanWrapper::getBean).collect(Collectors.toList()),
                                    analysisEntryInfo.isDataAnalysis(), service);
                    return valid ? ValidStatus.VALID : ValidStatus.INVALID;
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, "AnalysisEntryInfo {} get validStatus fail \n {}", entryInfo.getId(), e.getMessage());
                    return ValidStatus.INVALID;
                }
            }
        }
        return ValidStatus.VALID;
    }
}

/*
 * Narrows how the grammar pipeline check decides whether a referenced table is usable. An id is
 * reported MISS in three cases: the table cell does not know it, configuration has no table of
 * that name, or the table's data is unusable in the current mode. Only a table that passes all of
 * these has its grammar status computed by the inherited getGrammarStatus.
 */
package com.solberix.burger.grammar.impl;

import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.grammar.api.analysis.AnalysisTableInfoContext;
import com.solberix.common.grammar.api.analysis.TableAvailableStatus;
import com.solberix.common.grammar.impl.analysis.DefaultGrammarPipeCheckConfigService;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;

import org.jetbrains.annotations.NotNull;

public class SpiderGrammarPipeCheckConfigService extends DefaultGrammarPipeCheckConfigService {
    public SpiderGrammarPipeCheckConfigService(TableCell tableCell,
                                               RelationPathCell relationService,
                                               BurgerFormulaCell burgerFormulaCell) {
        super(tableCell, relationService, burgerFormulaCell);
    }

    @Override
    public TableAvailableStatus getTableAvailableStatus(@NotNull String fineTableId, AnalysisTableInfoContext infoContext) throws FineEngineException {
        // Existence in the table cell is checked first, so the configuration lookups below only
        // run for ids the cell knows.
        if (!tableCell.isTableExist(fineTableId)) {
            return TableAvailableStatus.MISS;
        }
        //旧运营表、抽取缺失/分析表
        if (isTableDataUnavailable(fineTableId, infoContext.isDataAnalysis())) {
            return TableAvailableStatus.MISS;
        }
        FineBusinessTable businessTable = getBusinessTableByTableId(fineTableId);
        return getGrammarStatus(businessTable, infoContext);
    }

    /**
     * The id is looked up through tableOfName. A missing configuration entry counts as unavailable
     * through orElse(true).
     */
    private boolean isTableDataUnavailable(@NotNull String fineTableId, boolean dataAnalysis) throws FineEngineException {
        return ConfManager.tables().tableOfName(fineTableId).map(tableBO -> {
            return isTableDataUnavailable(dataAnalysis, tableBO);
        }).orElse(true);
    }

    /**
     * In data-analysis mode, a process table that is not extracted is unavailable. In the other
     * mode, any data-analysis table is unavailable. In both modes, an extracted table with no DB
     * file is unavailable.
     */
    private boolean isTableDataUnavailable(boolean dataAnalysis, TableBO tableBO) {
        if (dataAnalysis) {
            return (tableBO.isAnalysisDataProcessTable() && !tableBO.isExtractData()) || isTableExtractDataMissing(tableBO);
        }
        return tableBO.isAnalysisDataAnalysisTable() || isTableExtractDataMissing(tableBO);
    }

    /**
     * 决策表没有数据的情况也当是数据不可用
     */
    private boolean isTableExtractDataMissing(TableBO tableBO) {
        // A table that is not extracted never counts as missing here, whether or not a file
        // exists.
        return tableBO.isExtractData() && !tableBO.isDBFileExist();
    }
}

/*
 * Answers two red-mark questions for the grammar check. The first reads a table's stored valid
 * status through ValidStatusHelper and needs no pipeline. The second builds a
 * GrammarPipeCheckContext from the config service, runs GrammarPipeChecker over the operator list
 * starting from an empty result, and looks only at whether the results carry missing information.
 * The class keeps no state, so both can be called from anywhere and in any order.
 */
package com.solberix.common.grammar.impl.analysis;

import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.common.grammar.api.analysis.AnalysisTableInfoContext;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckConfigService;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckContext;
import com.fr.log.FineLoggerFactory;

import java.util.List;

/**
 * Red mark checks: whether a table's stored grammar status is valid, and whether an analysis
 * table's steps still find everything they read (see GrammarPipeChecker).
 */
public final class TableRedMarkCheckHelper {

    private TableRedMarkCheckHelper() {
    }

    /**
     * Only analysis tables carry a grammar status; any other table is never red-marked. A
     * data-analysis table is judged by its analysis-side status, a data processing table by its
     * own.
     */
    public static boolean isTableValidStatusNotRedMark(FineBusinessTable table) {
        // A null table also fails instanceof and so returns true.
        if (table instanceof FineAnalysisTable) {
            FineAnalysisTable analysisTable = (FineAnalysisTable) table;
            // A data-analysis table whose analysis status is still null falls back to the general
            // status below.
            if (analysisTable.isDataAnalysis() && null != analysisTable.getAnalysisValidStatus()) {
                return ValidStatusHelper.isValid(analysisTable.getAnalysisValidStatus());
            }
            return ValidStatusHelper.isValid(analysisTable.getValidStatus());
        }
        return true;
    }

    /**
     * True when no step of the operators finds a missing, red-marked or unusable table, a
     * missing field, a changed type or a bad formula. A check that fails counts as red-marked.
     */
    public static boolean isAnalysisTableNotRedMarkAndDataAvailable(List<OperatorBean> operators, boolean dataAnalysis,
                                                                    GrammarPipeCheckConfigService service) {
        try {
            GrammarPipeCheckContext context = GrammarPipeCheckContext.createContext(service, new AnalysisTableInfoContext(dataAnalysis, true));
            // Each call starts from an empty previous result, so no columns from outside the
            // operator list are assumed to exist.
            List<GrammarCheckResultBean> results = new GrammarPipeChecker(context).check(operators, GrammarPipeCheckResult.createEmpty());
            return !GrammarPipeChecker.hasMissInfo(results);
        } catch (RuntimeException e) {
            FineLoggerFactory.getLogger().warn(e, "grammar check of analysis table failed: {}", e.getMessage());
            return false;
        }
    }
}

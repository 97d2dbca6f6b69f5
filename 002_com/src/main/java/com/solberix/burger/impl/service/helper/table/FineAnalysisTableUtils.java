/*
 * A static helper with one check. It runs a GrammarStatusVisitor over a business table and turns
 * any exception into a false result.
 */
package com.solberix.burger.impl.service.helper.table;

import com.solberix.burger.grammar.impl.GrammarStatusVisitor;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.fr.log.FineLoggerFactory;

/**
 * Checks on business tables used by the table services.
 */
public class FineAnalysisTableUtils {

    /**
     * Whether the table passes its grammar check: self-service tables by their stored status,
     * other tables count as valid without being compiled. A failing check is logged and gives
     * false.
     */
    public static boolean getTableGrammarCheck(FineBusinessTable table, TableCell tableCell) {
        try {
            // accept dispatches to the visitor, and the boolean it returns is the answer. A null
            // table throws NullPointerException here, and the catch below turns that into false as
            // well.
            return table.accept(new GrammarStatusVisitor(tableCell, false));
        } catch (Exception e) {
            // The message and the full stack trace are logged before returning false, so callers
            // see only a failed check.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }
}

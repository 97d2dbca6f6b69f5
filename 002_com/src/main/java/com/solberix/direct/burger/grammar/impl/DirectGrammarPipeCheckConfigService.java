/*
 * Grammar pipeline check configuration for direct-connection tables. It reuses the default service
 * built from table, relation-path and formula cells and changes only the join-basis rule.
 */
package com.solberix.direct.burger.grammar.impl;

import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.grammar.impl.analysis.DefaultGrammarPipeCheckConfigService;

public class DirectGrammarPipeCheckConfigService extends DefaultGrammarPipeCheckConfigService {

    public DirectGrammarPipeCheckConfigService(TableCell tableCell, RelationPathCell relationService, BurgerFormulaCell burgerFormulaCell) {
        super(tableCell, relationService, burgerFormulaCell);
    }

    @Override
    public boolean isJoinBasisColumnIdFromLeft(boolean hasRelation) {
        return hasRelation;
    }
}

/*
 * Builds the standard deviation expansion for one basic summary by pairing it with the
 * STANDARD_DEVIATION function and handing both to the shared logic.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.AbstractExpandSummaryStrategy;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.FormulaHyperSummaryFunction;

public class StandDevExpandSummaryStrategy extends AbstractExpandSummaryStrategy {
    public StandDevExpandSummaryStrategy(BasicHyperSummary basicHyperSummary) {
        // The function passed here is the only thing that sets this strategy apart from its
        // sibling strategies.
        super(basicHyperSummary, FormulaHyperSummaryFunction.STANDARD_DEVIATION);
    }

}

/*
 * Builds the average expansion for one basic summary by pairing it with the AVG formula function
 * and handing both to the shared logic in AbstractExpandSummaryStrategy.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.AbstractExpandSummaryStrategy;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.FormulaHyperSummaryFunction;

public class AVGExpandSummaryStrategy extends AbstractExpandSummaryStrategy {
    public AVGExpandSummaryStrategy(BasicHyperSummary basicHyperSummary) {
        // The function passed here is the only thing that sets this strategy apart from its
        // sibling strategies.
        super(basicHyperSummary, FormulaHyperSummaryFunction.AVG);
    }
}

/*
 * Decides, for each table name, whether Spider's formula collection applies by asking the wrapped
 * RelayStrategy. Each get call supplies a new SpiderFormulaCollection.
 */
package com.solberix.spider.impl.formula;

import com.solberix.burger.impl.service.formula.SpiderFormulaCollection;
import com.solberix.foundation.api.resource.FormulaCollection;
import com.solberix.widget.api.relay.RelayStrategy;
import com.solberix.widget.api.relay.RelayStrategyProvider;

public class SpiderFormulaRelayStrategyProvider implements RelayStrategyProvider<FormulaCollection> {

    private RelayStrategy relayStrategy;

    public SpiderFormulaRelayStrategyProvider(RelayStrategy relayStrategy) {
        this.relayStrategy = relayStrategy;
    }

    /**
     * Any Exception from the wrapped strategy is treated as "not accepted", so the caller sees
     * false instead of the error.
     */
    public boolean accept(String tableName) {
        try {
            return this.relayStrategy.accept(tableName);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public FormulaCollection get() {
        return new SpiderFormulaCollection();
    }
}

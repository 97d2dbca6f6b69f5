/*
 * Answers, for each table name, whether this provider applies by asking the wrapped RelayStrategy.
 * Each get call returns a new SpiderDecisionAdaptEngineProvider.
 */
package com.solberix.spider.impl.decision;

import com.solberix.provider.api.decision.FineDecisionAdaptEngineProvider;
import com.solberix.widget.api.relay.RelayStrategy;
import com.solberix.widget.api.relay.RelayStrategyProvider;

public class SpiderDecisionProviderRelayStrategy implements RelayStrategyProvider<FineDecisionAdaptEngineProvider> {

    private RelayStrategy relayStrategy;

    public SpiderDecisionProviderRelayStrategy(RelayStrategy relayStrategy) {
        this.relayStrategy = relayStrategy;
    }

    /**
     * Any Exception from the wrapped strategy counts as a rejection, so callers only ever get true
     * or false.
     */
    public boolean accept(String tableName) {
        try {
            return this.relayStrategy.accept(tableName);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public FineDecisionAdaptEngineProvider get() {
        return new SpiderDecisionAdaptEngineProvider();
    }
}

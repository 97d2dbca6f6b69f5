/*
 * Resolves a value for a table name from a mutable list of providers: add appends, clear empties
 * the list, and relay returns the first accepting provider's value.
 */
package com.solberix.widget.api.relay;

import com.solberix.common.exception.common.FineUnknownEngineException;

import java.util.ArrayList;
import java.util.List;

public class TableNameRelay<T> implements Relay<T> {
    private List<RelayStrategyProvider<T>> strategies = new ArrayList<>();

    @Override
    public T relay(String tableName) throws FineUnknownEngineException {
        // Add order decides ties; when none accepts, the exception reports the name under a
        // tableId label.
        return strategies.stream()
                .filter(strategy -> strategy.accept(tableName)).findFirst()
                .map(RelayStrategyProvider::get).orElseThrow(() -> new FineUnknownEngineException("tableId : " + tableName + " : Engine is not found!"));
    }

    @Override
    public void add(RelayStrategyProvider<T> strategy) {
        this.strategies.add(strategy);
    }

    @Override
    public void clear() {
        this.strategies.clear();
    }
}

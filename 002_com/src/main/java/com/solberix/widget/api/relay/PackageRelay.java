/*
 * Resolves a value for a package id from a mutable list of providers: add appends, clear empties
 * the list, and relay returns the first accepting provider's value.
 */
package com.solberix.widget.api.relay;

import com.solberix.common.exception.common.FineUnknownEngineException;

import java.util.ArrayList;
import java.util.List;

public class PackageRelay<T> implements Relay<T> {
    private List<RelayStrategyProvider<T>> strategies = new ArrayList<>();
    @Override
    public T relay(String packageId) throws FineUnknownEngineException {
        // Providers are checked in add order, so an earlier provider wins when several accept; no
        // match throws.
        return strategies.stream().filter(strategy -> strategy.accept(packageId)).findFirst().map(RelayStrategyProvider::get)
                .orElseThrow(() -> new FineUnknownEngineException("packageId : " + packageId + ", RelayStrategy is not found!"));

    }
    @Override
    public void add(RelayStrategyProvider<T>strategy) {
        strategies.add(strategy);
    }

    @Override
    public void clear() {
    	strategies.clear();
    }
}

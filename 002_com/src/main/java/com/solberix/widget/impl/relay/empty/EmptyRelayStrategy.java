/*
 * Relay strategy that accepts every id it is asked about, with no filtering.
 */
package com.solberix.widget.impl.relay.empty;

import com.solberix.widget.api.relay.RelayStrategy;

public class EmptyRelayStrategy implements RelayStrategy {

    @Override
    public boolean accept(String id) {
        return true;
    }
}

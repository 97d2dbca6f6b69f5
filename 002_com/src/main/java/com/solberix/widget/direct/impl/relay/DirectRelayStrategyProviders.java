/*
 * Factory methods that each wrap one of the four direct relay strategies (package, field, group,
 * table) in a new DirectRelayStrategyProvider; every call builds fresh instances, so nothing is
 * cached or shared.
 */
package com.solberix.widget.direct.impl.relay;

public class DirectRelayStrategyProviders {

    public static DirectRelayStrategyProvider getPackageRelayStrategy() {
        return new DirectRelayStrategyProvider(new DirectPackageRelayStrategy());
    }

    public static DirectRelayStrategyProvider getFieldRelayStrategy() {
        return new DirectRelayStrategyProvider(new DirectFieldRelayStrategy());
    }

    public static DirectRelayStrategyProvider getGroupRelayStrategy() {
        return new DirectRelayStrategyProvider(new DirectGroupRelayStrategy());
    }

    public static DirectRelayStrategyProvider getTableRelayStrategy() {

        return new DirectRelayStrategyProvider(new DirectTableRelayStrategy());
    }

}

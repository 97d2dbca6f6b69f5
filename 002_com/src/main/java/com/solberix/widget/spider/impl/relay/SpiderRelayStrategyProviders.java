/*
 * Static factories that pair each relay strategy kind with a SpiderRelayStrategyProvider. Every
 * call builds a new provider and a new strategy, so callers never share instances.
 */
package com.solberix.widget.spider.impl.relay;

public class SpiderRelayStrategyProviders {
    public static SpiderRelayStrategyProvider getPackageRelayStrategy() {
        return new SpiderRelayStrategyProvider(new SpiderPackageRelayStrategy());
    }

    public static SpiderRelayStrategyProvider getFieldRelayStrategy() {
        return new SpiderRelayStrategyProvider(new SpiderFieldRelayStrategy());
    }

    public static SpiderRelayStrategyProvider getGroupRelayStrategy() {
        return new SpiderRelayStrategyProvider(new SpiderGroupRelayStrategy());
    }

    public static SpiderRelayStrategyProvider getTableRelayStrategy() {
        return new SpiderRelayStrategyProvider(new SpiderTableRelayStrategy());
    }
}

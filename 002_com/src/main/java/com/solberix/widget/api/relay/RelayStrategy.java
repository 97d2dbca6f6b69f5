package com.solberix.widget.api.relay;

/**
 * Has no get, unlike RelayStrategyProvider; the relays here hold only providers.
 */
public interface RelayStrategy {
    /**
     * 是否支持
     *
     * @param id
     * @return
     */
    boolean accept(String id);
}

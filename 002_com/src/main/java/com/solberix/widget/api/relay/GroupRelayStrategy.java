package com.solberix.widget.api.relay;

/**
 * Group-id flavour of RelayStrategy; it only restates accept and adds no methods.
 */
public interface GroupRelayStrategy extends RelayStrategy {
    /**
     * 是否支持组id
     *
     * @param groupId
     * @return
     */
    @Override
    boolean accept(String groupId);
}

package com.solberix.widget.api.relay;

/**
 * Package-id flavour of RelayStrategy; it only restates accept and adds no methods, like its
 * siblings.
 */
public interface PackageRelayStrategy extends RelayStrategy {
    /**
     * 是否支持packageId
     *
     * @param packageId
     * @return
     */
    @Override
    boolean accept(String packageId);
}

/*
 * Field-id flavour of RelayStrategy; it only restates accept and adds no methods.
 */
package com.solberix.widget.api.relay;

public interface FieldRelayStrategy extends RelayStrategy {
    /**
     * 是否支持字段id
     *
     * @param fieldId
     * @return
     */
    @Override
    boolean accept(String fieldId);
}

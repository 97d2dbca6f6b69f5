package com.solberix.widget.api.relay;

/**
 * Table-name flavour of RelayStrategy; it only restates accept and adds no methods.
 */
public interface TableRelayStrategy extends RelayStrategy {
    /**
     * 是否支持表名
     *
     * @param tableName
     * @return
     */
    @Override
    boolean accept(String tableName);
}

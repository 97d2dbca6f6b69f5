/*
 * Id-keyed lookup contract: providers are registered with add, dropped with clear, and queried
 * through relay.
 */
package com.solberix.widget.api.relay;

import com.solberix.common.exception.common.FineUnknownEngineException;

/**
 * 传递者，则为中介。
 * 主要涉及到relay函数，按id找到第一个支持的策略并返回其结果
 *
 * @param <T>
 */
public interface Relay<T> {
    T relay(String id) throws FineUnknownEngineException;
    void add(RelayStrategyProvider<T>provider);
    void clear();
}

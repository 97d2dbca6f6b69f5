package com.solberix.base.concurrent.future;

/**
 * 异步结果
 */
public interface Future<T> extends java.util.concurrent.Future<T> {
}

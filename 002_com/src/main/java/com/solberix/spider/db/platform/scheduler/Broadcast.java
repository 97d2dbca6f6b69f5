/*
 * Declares a serializable holder whose one shared value is read back through getValue.
 */
package com.solberix.spider.db.platform.scheduler;

import java.io.Serializable;

/**
 * 广播变量抽象
 */
public interface Broadcast<T> extends Serializable {
    T getValue();
}

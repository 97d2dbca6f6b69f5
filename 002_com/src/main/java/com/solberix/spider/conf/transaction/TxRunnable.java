/*
 * Unit of work run by a transaction handler; it may throw ConfigException.
 */
package com.solberix.spider.conf.transaction;

import com.solberix.spider.conf.exception.ConfigException;

public interface TxRunnable {
    void run() throws ConfigException;
}

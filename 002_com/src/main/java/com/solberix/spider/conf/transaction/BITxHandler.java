package com.solberix.spider.conf.transaction;

import com.solberix.spider.conf.exception.ConfigException;
import com.fr.collections.api.FineLock;

/**
 * Strategy that BITransaction uses to run a TxRunnable, optionally under a lock.
 */
public interface BITxHandler {
    /**
     * 开启事务
     *
     * @param run  任务
     * @param lock 事务锁
     * @return
     * @throws ConfigException
     */
    boolean doTx(TxRunnable run, FineLock lock) throws ConfigException;
}

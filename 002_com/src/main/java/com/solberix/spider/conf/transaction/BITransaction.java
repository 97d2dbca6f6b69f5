package com.solberix.spider.conf.transaction;

import com.solberix.spider.conf.exception.ConfigException;
import com.fr.collections.api.FineLock;

/**
 * Singleton entry point that runs a TxRunnable under a lock through a swappable BITxHandler. It
 * starts with DefaultNoTxHandler, and clear() restores that default after setHandler has installed
 * another handler.
 */
public enum BITransaction {
    //单例
    INSTANCE;
    private BITxHandler handler = new DefaultNoTxHandler();

    BITransaction() {
    }

    /**
     * 开启事务
     *
     * @param run  事务中的工作块
     * @param lock 事务的锁
     * @return 是否正常运行
     * @throws ConfigException
     */
    public boolean doTx(TxRunnable run, FineLock lock) throws ConfigException {
        return handler.doTx(run, lock);
    }


    public void setHandler(BITxHandler handler) {
        this.handler = handler;
    }

    public void clear() {
        setHandler(new DefaultNoTxHandler());
    }
}

/*
 * Runs the work directly on the calling thread with no transaction, ignoring the lock argument,
 * and logs the elapsed milliseconds at debug level. Any ConfigException from the work propagates
 * unchanged.
 */
package com.solberix.spider.conf.transaction;

import com.solberix.spider.conf.exception.ConfigException;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

public class DefaultNoTxHandler implements BITxHandler {
    @Override
    public boolean doTx(TxRunnable run, FineLock lock) throws ConfigException {
        long startTime = System.currentTimeMillis();
        run.run();
        FineLoggerFactory.getLogger().debug("No transaction time cost : {} ms", System.currentTimeMillis() - startTime);
        return true;
    }
}

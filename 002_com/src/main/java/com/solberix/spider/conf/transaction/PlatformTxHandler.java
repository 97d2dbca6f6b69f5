/*
 * Runs work inside a platform configuration transaction while holding the given lock. doTx takes
 * the lock through BITxLockHelper, wraps the TxRunnable in a Worker passed to
 * Configurations.update, and releases the lock in finally. Worker.run cannot throw the checked
 * ConfigException, so the work's ConfigException is carried out inside a BITxException and
 * unwrapped again in doTx. A failed lock attempt surfaces as ConfLockedException.
 */
package com.solberix.spider.conf.transaction;

import com.solberix.spider.conf.exception.ConfLockedException;
import com.solberix.spider.conf.exception.ConfigException;
import com.fr.collections.api.FineLock;
import com.fr.config.Configuration;
import com.fr.log.FineLoggerFactory;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

public class PlatformTxHandler implements BITxHandler {
    @Override
    public boolean doTx(TxRunnable run, FineLock lock) throws ConfigException {
        boolean isLock = false;
        try {
            isLock = tryLock(lock);
            return doUpdate(run);
        } catch (com.fr.transaction.ConfigException e) {
            Throwable t = e.getCause();
            if (t instanceof BITxException) {
                throw ((BITxException) e.getCause()).getCause();
            } else {
                throw e;
            }
        } finally {
            // A failed tryLock throws before isLock becomes true, so a lock that was never taken
            // is never unlocked.
            if (isLock) {
                lock.unlock();
            }
        }
    }

    private boolean doUpdate(TxRunnable run) {
        long startTime = System.currentTimeMillis();
        boolean isFinished = Configurations.update(new Worker() {
            @Override
            public void run() throws BITxException {
                try {
                    run.run();
                } catch (ConfigException e) {
                    throw new BITxException(e);
                }
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[0];
            }
        });
        FineLoggerFactory.getLogger().debug("Transaction time cost : {} ms", System.currentTimeMillis() - startTime);
        return isFinished;
    }

    private boolean tryLock(FineLock lock) throws ConfLockedException {
        try {
            return BITxLockHelper.tryLock(lock);
        } catch (BILockException e) {
            throw new ConfLockedException("cannot update conf due to Lock");
        }
    }

    static class BITxException extends RuntimeException {
        private ConfigException cause;

        BITxException(ConfigException cause) {
            this.cause = cause;
        }

        @Override
        public ConfigException getCause() {
            return this.cause;
        }
    }
}

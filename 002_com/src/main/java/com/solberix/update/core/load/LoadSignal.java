/*
 * Result of one load: its status, the throwable when it failed or was cancelled, the end time in
 * milliseconds, and a callback taking a name. The three-argument constructor keeps the default
 * callback, which only logs, so consumers of such signals can invoke it without a null check;
 * AbstractLoad passes its rename step as the callback on success.
 */
package com.solberix.update.core.load;

import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.fr.log.FineLoggerFactory;

import java.io.Serializable;
import java.util.function.Consumer;

public class LoadSignal implements Serializable {
    private static final long serialVersionUID = 126461000913685125L;
    private LoadStatus loadStatus;
    private Throwable throwable;
    private long endTime;
    private Consumer<String> callback = name -> FineLoggerFactory.getLogger().info("callback do nothing");

    public LoadSignal(LoadStatus loadStatus, Throwable t, long endTime) {
        this.loadStatus = loadStatus;
        this.throwable = t;
        this.endTime = endTime;
    }

    public LoadSignal(LoadStatus loadStatus, Throwable throwable, long endTime, Consumer<String> callBack) {
        this.loadStatus = loadStatus;
        this.throwable = throwable;
        this.endTime = endTime;
        this.callback = callBack;
    }

    public Consumer<String> getCallback() {
        return callback;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public long getEndTime() {
        return endTime;
    }
}

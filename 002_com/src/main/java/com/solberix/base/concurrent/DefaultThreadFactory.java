/*
 * Names, groups and configures every thread a pool creates through this factory; the counter
 * belongs to each factory, so two factories with the same prefix repeat names.
 */
package com.solberix.base.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以给定前缀命名线程的线程工厂, 线程名为 前缀-序号.
 * Threads are daemon threads, so an idle pool does not keep the server process alive.
 */
public class DefaultThreadFactory implements ThreadFactory {

    private final String prefix;
    /**
     * Starts at 1, so the first thread is prefix-1; getAndIncrement keeps the numbers distinct
     * when threads call newThread at the same time.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup group;

    public DefaultThreadFactory(String prefix) {
        this.prefix = prefix;
        SecurityManager s = System.getSecurityManager();
        this.group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(group, r, prefix + "-" + threadNumber.getAndIncrement(), 0);
        thread.setDaemon(true);
        // A new thread inherits the priority of the thread that created it, so a call from a high
        // or low priority thread is reset here.
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}

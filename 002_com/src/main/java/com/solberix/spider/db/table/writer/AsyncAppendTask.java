/*
 * Separates a producer thread from row appending. addRow batches rows into fixed-size segments and
 * puts full ones on a bounded queue, blocking when the queue is full. A loop, submitted at
 * construction to a shared pool, takes segments and appends their rows to the target. End and
 * cancel marker segments stop the loop and call commitWithoutMerging or fail on the target;
 * commitWithoutMerge and cancel queue those markers and wait on the loop's future. If the loop
 * fails, it interrupts the producer thread.
 */
package com.solberix.spider.db.table.writer;

import com.solberix.exception.DSInterruptedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.client.AsynAppendConfig;
import com.solberix.spider.client.DefaultAsynAppendConfig;
import com.solberix.spider.db.table.RowAppendable;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.row.Row;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

/**
 * 异步添加数据
 */
public class AsyncAppendTask {

    /**
     * The loop's future; commit and cancel block on it and receive a loop failure as an
     * ExecutionException.
     */
    private final Future<?> future;

    /**
     * Bounded by bufferQueueSize, so the producer blocks once that many segments are waiting.
     */
    private final ArrayBlockingQueue<RowSegment> queue;

    protected RowAppendable rowAppendable;

    private RowSegment currentSegment = new RowSegment();
    /**
     * The producer thread. The loop interrupts it on failure, and cancel logs include its name.
     */
    private final Thread putThread;

    private final int bufferRowSize;

    /**
     * Volatile so the loop thread sees the write made by cancel; it is checked only when a segment
     * is taken.
     */
    private volatile boolean stopLoopFlag;

    public AsyncAppendTask(WritableTable rowAppendable, Thread putThread) {
        this((RowAppendable) rowAppendable, putThread, new DefaultAsynAppendConfig());
    }

    public AsyncAppendTask(WritableTable rowAppendable, Thread putThread, AsynAppendConfig asynAppendConfig) {
        this((RowAppendable) rowAppendable, putThread, asynAppendConfig);
    }

    /**
     * The loop is submitted last, after the queue and bufferRowSize are set, because the loop
     * reads the queue as soon as it starts.
     */
    protected AsyncAppendTask(RowAppendable rowAppendable, Thread putThread, AsynAppendConfig asynAppendConfig) {
        this.rowAppendable = rowAppendable;
        this.putThread = putThread;
        this.queue = new ArrayBlockingQueue<>(asynAppendConfig.bufferQueueSize());
        this.bufferRowSize = asynAppendConfig.bufferRowSize();
        this.future = AsynAppendServiceFactory.get(asynAppendConfig).submit(this::loop);
    }

    /**
     * The cancel check comes before the end check, so once the stop flag is set even an end marker
     * leads to fail. Data segments are appended in queue order on this single thread.
     */
    protected void loop() {
        try {
            while (true) {
                RowSegment segment = queue.take();
                if (stopLoopFlag || segment.isCancel()) {
                    FineLoggerFactory.getLogger().warn(String.format("receive cancel signal, cancel append task(maybe error in jdbc thread %s)", putThread.getName()));
                    rowAppendable.fail();
                    break;
                }
                if (segment.isEnd()) {
                    FineLoggerFactory.getLogger().info("receive commit signal");
                    doCommit();
                    break;
                }
                segment.forEach(row -> rowAppendable.appendRow(row));
            }
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            putThread.interrupt();
            throw new RuntimeException(e);
        } finally {
            // Clearing the queue drops the segments still waiting and frees space for a producer
            // blocked in put.
            queue.clear();
        }
    }

    private void doCommit() {
        ((WritableTable) rowAppendable).commitWithoutMerging();
    }

    /**
     * A segment is queued only when it holds exactly bufferRowSize rows, and commitWithoutMerge
     * sends the remainder. Example: with 1000 rows per segment, 2500 rows queue two segments and
     * keep 500.
     */
    public void addRow(Row row) {
        currentSegment.add(row);
        if (currentSegment.isFull()) {
            try {
                queue.put(currentSegment);
                currentSegment = new RowSegment();
            } catch (InterruptedException e) {
                throw new DSInterruptedException(e);
            }
        }
    }

    /**
     * Sends the remaining rows, if there are any, then the end marker, and blocks until the loop
     * has committed or failed. A loop error is passed through the engine exception handler and
     * thrown as DSInterruptedException.
     */
    public void commitWithoutMerge() {
        long time = System.currentTimeMillis();
        try {
            if (!currentSegment.isEmpty()) {
                queue.put(currentSegment);
            }
            queue.put(new EndSegment());
        } catch (InterruptedException e) {
            throw new DSInterruptedException(e);
        }
        try {
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new DSInterruptedException(EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
        FineLoggerFactory.getLogger().info("commit wait cost {}ms", System.currentTimeMillis() - time);
    }

    /**
     * The cancel marker is queued before the flag is set. The loop stops at whichever it sees
     * first, calls fail on the target, and this call waits for that to finish.
     */
    public void cancel() {
        long time = System.currentTimeMillis();
        try {
            queue.put(new CancelSegment());
            this.stopLoopFlag = true;
        } catch (InterruptedException e) {
            throw new DSInterruptedException(e);
        }
        try {
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new DSInterruptedException(EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
        FineLoggerFactory.getLogger().info("cancel wait cost {}ms", System.currentTimeMillis() - time);
    }

    /**
     * A batch of rows. The End and Cancel subclasses override isEnd and isCancel and carry no
     * rows.
     */
    protected class RowSegment {

        private final ArrayList<Row> list;

        RowSegment() {
            this.list = new ArrayList<>(bufferRowSize);
        }

        public void add(Row v) {
            list.add(v);
        }

        public boolean isEmpty() {
            return list.size() == 0;
        }

        public boolean isFull() {
            return list.size() == bufferRowSize;
        }

        public boolean isEnd() {
            return false;
        }

        public boolean isCancel() {
            return false;
        }

        public void forEach(Consumer<Row> action) {
            list.forEach(action);
        }

    }

    class EndSegment extends RowSegment {
        @Override
        public boolean isEnd() {
            return true;
        }
    }

    class CancelSegment extends RowSegment {

        @Override
        public boolean isCancel() {
            return true;
        }
    }
}

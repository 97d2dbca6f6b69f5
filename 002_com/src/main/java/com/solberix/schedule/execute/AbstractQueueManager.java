/*
 * Runs queued tasks from a background loop, keeping a WAITING and a RUNNING task list in storage
 * that subclasses provide through get, addTasks and clearAll. putTasks folds new tasks into the
 * waiting list, merging each into the first queued task the merge strategy accepts, then signals
 * waiters. Once start sets the flag, the loop picks the first waiting task that the strategy does
 * not match against any running task, records it as running and hands it to execute. finish
 * removes it again. A named lock guards each read-modify-write of the lists, and a semaphore
 * bounds how many tasks sit between start and finish.
 */
package com.solberix.schedule.execute;

import com.solberix.lock.FineLockFactory;
import com.solberix.schedule.AbstractScheduleLoad;
import com.solberix.schedule.strategy.MergeStrategy;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Condition;

public abstract class AbstractQueueManager<T extends AbstractMergeTask<T, U, F>, U, F extends AbstractScheduleLoad<U, F>> implements QueueManager<T> {
    public static final String WAITING = "waiting";
    public static final String RUNNING = "running";
    /**
     * sleepTime is the pause per pass while the manager is stopped; loopSleepTime is the pause
     * after each runNextTask attempt while it is started.
     */
    private long sleepTime = 5000;
    private long loopSleepTime = 500;
    private boolean start = false;
    private String lockName;
    private Condition notEmpty;
    /**
     * Sized by the constructor's permits; each started task holds one permit from runNextTask
     * until finish releases it.
     */
    private Semaphore semaphore;
    protected final String logPrefix;
    private ExecutorService bossGroup;
    private MergeStrategy<T> mergeStrategy;

    public AbstractQueueManager(String lockName, int permits, ExecutorService bossGroup, MergeStrategy<T> mergeStrategy) {
        this.lockName = lockName;
        this.semaphore = new Semaphore((permits));
        // The condition is created from the lock named by lockName, so takeWaitingTask waits on
        // the same lock under which putTasks signals.
        this.notEmpty = getLock().newCondition();
        this.bossGroup = bossGroup;
        this.logPrefix = String.format("[%s]", this.getClass().getSimpleName());
        this.mergeStrategy = mergeStrategy;
        // The loop is submitted at construction, before start, and idles by sleeping sleepTime per
        // pass until the start flag is set.
        init();
    }

    private void init() {
        bossGroup.submit(() -> {
            while (true) {
                try {
                    // The inner catch keeps one failed pass from ending the loop; an interrupted
                    // idle sleep reaches the outer catch, and the outer while restarts the loop.
                    while (true) {
                        if (start) {
                            try {
                                runNextTask();
                                Thread.sleep(loopSleepTime);
                            } catch (Throwable e) {
                                FineLoggerFactory.getLogger().error(e, "{} inner run error", logPrefix);
                            }
                        } else {
                            Thread.sleep(sleepTime);
                        }
                    }
                } catch (Throwable e) {
                    FineLoggerFactory.getLogger().error(e, "{} outer run error", logPrefix);
                }
            }
        });
    }

    /**
     * The lock is looked up by name from the factory on every call rather than kept in a field.
     */
    protected FineLock getLock() {
        return FineLockFactory.INSTANCE.getLock(lockName);
    }

    @Override
    public void start() {
        beforeStart();
        start = true;
        FineLoggerFactory.getLogger().info("{} startup", logPrefix);
    }

    protected void beforeStart() {
    }

    @Override
    public void stop() {
        start = false;
        stopHandler();
        FineLoggerFactory.getLogger().info("{} stop", logPrefix);
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    protected void stopHandler() {
    }

    private void runNextTask() {
        try {
            // The permit is taken before the lock, so with no free permit the loop thread blocks
            // here until some finish releases one.
            semaphore.acquire();
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "{} semaphore acquire error", logPrefix);
            Thread.interrupted();
        }
        try {
            getLock().lock();
            // takeWaitingTask blocks until the waiting list is non-empty; the copy lets
            // iterator.remove change this list without touching what was read from storage.
            ArrayList<T> waitingTasks = new ArrayList<>(takeWaitingTask());
            List<T> runningTasks = getTasks(RUNNING);
            Iterator<T> iterator = waitingTasks.iterator();
            while (iterator.hasNext()) {
                T selectedTask = iterator.next();
                boolean isConflict = false;
                for (T task : runningTasks) {
                    // A waiting task is held back if canMerge(waiting, running) is true for any
                    // running task. With waiting [A, B] and running [C], where only canMerge(A, C)
                    // is true, B runs and A stays waiting.
                    if (mergeStrategy
                            .canMerge(selectedTask, task)) {
                        if (FineLoggerFactory.getLogger().isDebugEnabled()) {
                            FineLoggerFactory.getLogger().debug("{} task {} is conflict with {}", logPrefix, getTaskLog(selectedTask), getTaskLog(task));
                        }
                        isConflict = true;
                        break;
                    }
                }
                if (!isConflict) {
                    beforeRunTask(selectedTask);
                    runTask(selectedTask);
                    // The rest of the waiting list is passed back under WAITING. The early return
                    // keeps the permit, which finish releases after the task ends.
                    iterator.remove();
                    //将剩余的等待任务写回队列
                    addTasks(WAITING, waitingTasks);
                    return;
                }
            }
            // If no waiting task can run, the permit is returned at once, so the next pass can
            // retry after loopSleepTime.
            semaphore.release();
        } catch (Throwable e) {
            semaphore.release();
        } finally {
            getLock().unlock();
        }
    }

    protected void beforeRunTask(T selectedTask) {
    }

    protected void beforePutTask(List<T> tasks) {
    }

    /**
     * Returns a fresh list and treats null from get as empty, so callers can add or remove without
     * changing the list get returned.
     */
    protected List<T> getTasks(String key) {
        return new ArrayList<>(Optional.ofNullable(get(key)).orElse(new ArrayList<>()));
    }

    protected abstract List<T> get(String key);

    protected abstract void addTasks(String key, List<T> tasks);

    protected abstract void clearAll();

    /**
     * The task is recorded as running before execute, so the next runNextTask sees it in the
     * conflict check. finish sits in a finally block, so the running entry and the permit are
     * freed even if run throws.
     */
    private void runTask(T task) {
        FineLoggerFactory.getLogger().info("{} run task {}", logPrefix, getTaskLog(task));
        addRunningTask(task);
        // The subclass's execute decides where the runnable runs; finish and afterFinish happen
        // only when that runnable runs.
        execute(task, () -> {
            try {
                task.run();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "{} task run error", logPrefix);
            } finally {
                finish(task);
                afterFinish(task);
            }
        });
    }

    protected String getTaskLog(T task) {
        return "";
    }

    protected abstract void execute(T task, Runnable runnable);

    protected void afterFinish(T task) {
    }

    /**
     * 增加到队列末尾，并且判断合并，如果有能合并的就合并
     */
    @Override
    public void putTasks(List<T> tasks) {
        // New tasks are also compared with tasks appended earlier in the same call. With waiting
        // [A] and new [B, C], where only canMerge(A, B) is true, B is merged into A and C is
        // appended, giving [A, C].
        try {
            FineLoggerFactory.getLogger().info("{} putTasks locking", logPrefix);
            getLock().lock();
            FineLoggerFactory.getLogger().info("{} putTasks locked", logPrefix);
            beforePutTask(tasks);
            ArrayList<T> taskList =
                    new ArrayList<>(getTasks(WAITING));
            for (T task : tasks) {
                FineLoggerFactory.getLogger().info("{} put task {}", logPrefix, getTaskLog(task));
                boolean canMerge = false;

                for (T queueMergeTask : taskList) {
                    //当前的任务是否能跟队列中任意一个合并
                    if (mergeStrategy.canMerge(queueMergeTask, task)) {
                        FineLoggerFactory.getLogger().info("{} current MergeTask is {} and task in queue is {}", logPrefix, getTaskLog(task), getTaskLog(queueMergeTask));
                        mergeStrategy.merge(queueMergeTask, task);
                        canMerge = true;
                        //合并后直接跳出循环
                        break;
                    }
                }
                if (!canMerge) {
                    taskList.add(task);
                }
            }
            // The whole merged list is passed back under WAITING before signalAll wakes a loop
            // blocked in takeWaitingTask.
            addTasks(WAITING, taskList);
            notEmpty.signalAll();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("{} putTasks error", logPrefix, e);
        } finally {
            getLock().unlock();
            FineLoggerFactory.getLogger().info("{} putTasks release lock", logPrefix);
        }
    }

    /**
     * This is a read-modify-write of the running list; both callers, runNextTask and finish, hold
     * the lock around it.
     */
    private void addRunningTask(T task) {
        List<T> tasks = getTasks(RUNNING);
        tasks.add(task);
        addTasks(RUNNING, tasks);
    }

    /**
     * Removal relies on T's equals; if no entry matches, it only logs a warning and writes the
     * list back unchanged.
     */
    private void delRunningTask(T task) {
        List<T> tasks = getTasks(RUNNING);
        boolean removed = tasks.remove(task);
        if (!removed) {
            FineLoggerFactory.getLogger().warn("{} delete task fail {}", logPrefix, task);
        }
        addTasks(RUNNING, tasks);
    }

    private List<T> takeWaitingTask() throws InterruptedException {
        while (isWaitQueueEmpty()) {
            notEmpty.await();
        }
        return getTasks(WAITING);
    }

    /**
     * The permit is released in finally, so it is returned even if removing the running entry
     * fails.
     */
    protected void finish(T task) {
        FineLoggerFactory.getLogger().info("{} finish MergeTask", logPrefix);
        try {
            getLock().lock();
            FineLoggerFactory.getLogger().info("{} del finish MergeTask {}", logPrefix, getTaskLog(task));
            delRunningTask(task);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "{} finish task error", logPrefix);
        } finally {
            semaphore.release();
            getLock().unlock();
            FineLoggerFactory.getLogger().info("{} finish  release lock", logPrefix);
        }
    }

    @Override
    public List<T> getTasks() {
        // Lists waiting tasks first, then running ones, both as copies and read without taking the
        // lock.
        List<T> result = getTasks(WAITING);
        result.addAll(getTasks(RUNNING));
        return result;
    }

    @Override
    public void clear() {
        try {
            getLock().lock();
            clearAll();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "{} finish task error", logPrefix);
        } finally {
            getLock().unlock();
        }
    }

    private boolean isWaitQueueEmpty() {
        return getTasks(WAITING).size() == 0;
    }
}

/*
 * Base for scheduled loads of one prioritized element. Load checks the shared merge triggers for
 * cancellation first. Then, holding this object's lock, it runs prepare and needUpdate on the
 * schedule check executor, followed by either process or processWithoutUpdate. Every outcome ends
 * as a LoadResult in loadOutputMeta: cancellations become CANCEL results with no listener call,
 * and other errors become FAIL results that also notify each listener's fail. Subclasses supply
 * process, type and the visitor hook, and may extend prepare; one that catches Throwable in
 * process must call cancelExceptionHandler first.
 */
package com.solberix.update.core.load.priority;

import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.exception.DSInterruptedException;
import com.solberix.schedule.AbstractScheduleLoad;
import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.impl.exception.UpdateCancelException;
import com.solberix.update.core.impl.exception.handler.ExceptionStrategyHandler;
import com.solberix.update.core.impl.future.UpdateFutureHelper;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.load.LoadSignal;
import com.solberix.update.core.load.element.PriorityElement;
import com.solberix.update.core.load.validator.PreLoadFactory;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.function.Consumer;

public abstract class AbstractPriorityLoad extends AbstractScheduleLoad<Void, AbstractPriorityLoad>
        implements BundleProvider {

    protected List<TaskEventListener> taskEventListenerList = UpdateCoreService.status().allListener();
    protected PriorityElement element;
    protected LoadInputMeta loadInputMeta;
    protected LoadOutputMeta loadOutputMeta;


    public AbstractPriorityLoad(PriorityElement element, LoadInputMeta loadInputMeta, LoadOutputMeta loadOutputMeta) {
        this.element = element;
        this.loadInputMeta = loadInputMeta;
        this.loadOutputMeta = loadOutputMeta;
    }

    public PriorityElement getPriorityElement() {
        return element;
    }
    public abstract <T> T accept(PriorityLoadVisit<T> visit);

    public abstract PriorityType type();

    @Override
    public Void load() {
        try {
            // If any merge trigger is already cancelled, the load does not start and is reported
            // as cancelled.
            if (loadInputMeta.getMergeAllTrigger().stream().noneMatch(UpdateFutureHelper::isCancel)) {
                String transformName = UpdatePrintUtils.createLog(element);
                FineLoggerFactory.getLogger().info("[PriorityLoad] Prepare To Check {}", transformName);
                boolean update;
                // The lock keeps the check and the load of one instance from overlapping if load
                // is entered twice.
                synchronized (this) {
                    update = prepareAndCheckUpdate();
                    if (update) {
                        FineLoggerFactory.getLogger().info("[PriorityLoad] Check Need Update {} Is True", transformName);
                        process();
                    } else {
                        processWithoutUpdate();
                        FineLoggerFactory.getLogger().info("[PriorityLoad] Check Need Update {} Is False", transformName);
                    }
                }
            } else {
                throw new UpdateCancelException();
            }
        } catch (UpdateCancelException e) {
            // Cancel results are added without calling listeners' fail, unlike the branch below.
            addLoadResult(new LoadResult(new LoadSignal(LoadStatus.CANCEL, new UpdateCancelException(), System.currentTimeMillis()), element.getTaskInfo()));
        } catch (Throwable throwable) {
            // The reported error is the one ExceptionStrategyHandler returns, not necessarily the
            // one caught.
            throwable = ExceptionStrategyHandler.handle(throwable);
            addFailLoadResult(new LoadResult(new LoadSignal(LoadStatus.FAIL, throwable, System.currentTimeMillis()), element.getTaskInfo()));
        }
        return null;
    }


    /**
     * 准备和检查需要更新
     */
    private boolean prepareAndCheckUpdate() {
        // Prepare and the validator check run off the calling thread, while the caller blocks on
        // get.
        Future<Boolean> future = FutureFactory.supplyAsync(() -> {
            this.prepare();
            return this.needUpdate();
        }, ScheduleJobExecutor.INSTANCE.getScheduleCheckService());
        try {
            // The future is recorded with the merge triggers before waiting. An interrupt or
            // cancellation while waiting becomes UpdateCancelException, so load reports CANCEL
            // rather than FAIL.
            UpdateFutureHelper.record(future, loadInputMeta.getMergeAllTrigger());
            return future.get();
        } catch (DSInterruptedException | CancellationException e) {
            throw new UpdateCancelException();
        }

    }

    /**
     * Hook for when the validators reject the update. By default it does nothing, so no result is
     * added.
     */
    protected void processWithoutUpdate() {
    }

    protected void cancelExceptionHandler(Throwable e) {
        // Rethrows only cancellations; any other error returns so the caller can record it as a
        // failure.
        if (e instanceof UpdateCancelException) {
            throw (UpdateCancelException) e;
        }
    }

    protected abstract void process();


    protected boolean needUpdate() {
        // Every validator built for this output meta must accept the task. With no validators the
        // answer is true, since allMatch on an empty stream is true.
        return PreLoadFactory.INSTANCE
                .create(loadOutputMeta)
                .stream()
                .allMatch(preLoadValidator -> preLoadValidator.valid(element.getTaskInfo(), loadInputMeta));
    }


    protected void prepare() {
        this.triggerListener(taskEventListener -> taskEventListener.prepare(element.getTaskInfo()));
    }


    protected void triggerListener(Consumer<TaskEventListener> consumer) {
        taskEventListenerList.forEach(consumer);
    }


    protected void addLoadResult(LoadResult loadResult) {
        loadOutputMeta.addResult(loadResult);
    }

    /**
     * Adds the result, then passes the signal's throwable and end time to every listener.
     */
    protected void addFailLoadResult(LoadResult loadResult) {
        addLoadResult(loadResult);
        this.triggerListener(taskEventListener ->
                taskEventListener.fail(loadResult.getTaskInfo(), loadResult.getLoadSignal().getThrowable(),
                        loadResult.getLoadSignal().getEndTime()));
    }

    protected void replaceFailLoadResult(LoadResult original, LoadResult failLoadResult) {
        // The earlier result is removed first, so the failure replaces it rather than sitting
        // beside it.
        this.loadOutputMeta.removeResult(original);
        addFailLoadResult(failLoadResult);
    }
}

/*
 * Base for load jobs that run one table task through fixed phases: record, load, commit, and later
 * rename, with rollback on failure. Subclasses supply the phases and init, and each phase is
 * routed through UpdateLoadExtension, which receives the task, the context and this load.
 * loadAsync checks the merge triggers for cancellation, hands loadWithResult to LoadJobExecutor
 * and records the future against those triggers. Tasks that do not extract data skip all phases
 * and are only marked ready and registered with the grammar service.
 */
package com.solberix.update.core.load;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.fun.extension.UpdateLoadExtension;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.impl.exception.UpdateCancelException;
import com.solberix.update.core.impl.exception.handler.ExceptionStrategyHandler;
import com.solberix.update.core.impl.future.UpdateFutureHelper;
import com.solberix.update.core.load.grammar.TableReadCheckTempService;
import com.solberix.update.core.load.propety.AbstractLoadProperty;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.solberix.update.impl.schedule.taskinfo.TaskType;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.concurrent.Future;

public abstract class AbstractLoad<T extends AbstractLoadProperty> implements BundleProvider, Load {
    protected T property;
    protected TaskInfoBO taskInfoBO;
    protected TableReadCheckTempService grammarService;
    protected LoadContext loadContext;
    protected String dbName;
    protected TableLocation tableLocation;
    protected String transferName;
    protected String entryInfoId;
    protected String entryInfoName;
    protected String packageName;
    protected String entityAlias;
    protected List<TaskEventListener> taskEventListener;

    /**
     * Copies the identifying values out of the property's task info so subclasses read them as
     * fields, then calls init. Because init runs inside this constructor, it executes before any
     * subclass field initializers or constructor body, so subclass fields are still unset there.
     */
    public AbstractLoad(T property) {
        this.property = property;
        this.taskInfoBO = property.getTaskInfo();
        this.loadContext = property.getLoadContext();
        this.grammarService = property.getGrammarService();
        this.transferName = taskInfoBO.transferName();
        this.entryInfoId = taskInfoBO.tableId();
        this.entryInfoName = taskInfoBO.alias();
        this.entityAlias = taskInfoBO.entityAlias();
        this.packageName = taskInfoBO.packageName();
        this.dbName = taskInfoBO.dbName();
        this.taskEventListener = UpdateCoreService.status().allListener();
        init();
    }

    /**
     * 返回异步结果
     *
     * @return LoadSignal 异步加载结果
     */
    @Override
    public Future<LoadSignal> loadAsync() {
        // Cancellation is checked before submission, so a task whose triggers are already
        // cancelled never reaches the executor; the caller gets UpdateCancelException instead of a
        // future.
        if (property.getMergeTriggers().stream().anyMatch(UpdateFutureHelper::isCancel)) {
            FineLoggerFactory.getLogger().info("cancel task :{}", taskInfoBO.transferName());
            throw new UpdateCancelException();
        }
        // Plain base table tasks, not complex and of type TABLE, go to the separate base table
        // pool; everything else shares the general load pool.
        Future<LoadSignal> future = LoadJobExecutor.INSTANCE.submit(this::loadWithResult, isBaseTableTask());
        UpdateFutureHelper.record(future, property.getMergeTriggers());
        return future;
    }

    private boolean isBaseTableTask() {
        return !taskInfoBO.isComplex() && taskInfoBO.taskInfo().type() == TaskType.TABLE;
    }


    public LoadSignal loadWithResult() {
        String tableId = taskInfoBO.tableId();
        if (taskInfoBO.isExtract()) {
            try {
                recordProcess();
                loadProcess();
                commitProcess();
                // Rename is not run here; it is handed to the signal as its callback, so the
                // consumer decides when to apply it and supplies the name it receives.
                return new LoadSignal(LoadStatus.SUCCESS, null, System.currentTimeMillis(), this::renameProcess);
            } catch (Throwable t) {

                try {
                    Throwable t1;
                    // A failure after any trigger was cancelled is reported as CANCEL with a fresh
                    // UpdateCancelException, whatever the original throwable was; other failures
                    // are logged, mapped by ExceptionStrategyHandler and reported as FAIL.
                    // Rollback runs in both cases with the exception the signal carries.
                    if (property.getMergeTriggers().stream().anyMatch(UpdateFutureHelper::isCancel)) {
                        t1 = new UpdateCancelException();
                        rollbackProcess(t1);
                        return new LoadSignal(LoadStatus.CANCEL, t1, System.currentTimeMillis());
                    } else {
                        FineLoggerFactory.getLogger().error("catch exception", t);
                        t1 = ExceptionStrategyHandler.handle(t);
                        rollbackProcess(t1);
                        return new LoadSignal(LoadStatus.FAIL, t1, System.currentTimeMillis());
                    }
                } catch (Throwable e) {
                    FineLoggerFactory.getLogger().error("fail in catch exception", e);
                    return new LoadSignal(LoadStatus.FAIL, e, System.currentTimeMillis());
                }
            }
        }
        FineLoggerFactory.getLogger().info("\n**********************************\n" +
                "tableId: {}, tableName: {} is no extract data skip load\n" +
                "**********************************", tableId, taskInfoBO.transferName());
        // The non-extract path uses one timestamp for both the ready notification and the signal's
        // end time.
        long currentTimeMillis = System.currentTimeMillis();
        UpdateCoreService.status().scheduleStatusListener().ready(taskInfoBO, currentTimeMillis);
        grammarService.registerTableToTempConf(taskInfoBO.alias());
        return new LoadSignal(LoadStatus.SUCCESS, null, currentTimeMillis);
    }

    /**
     * 在laod之前记录监控
     */
    private void recordProcess() {
        // Each phase wrapper passes its abstract hook as a callback to UpdateLoadExtension,
        // together with the task, the context and this load, rather than calling the hook
        // directly.
        UpdateLoadExtension.record(taskInfoBO, loadContext, this, this::record);
    }

    /**
     * 加载失败之后进行回退
     */
    private void rollbackProcess(Throwable t) {
        UpdateLoadExtension.rollback(taskInfoBO, loadContext, this, t, () -> rollback(t));
    }

    /**
     * 加载完成之后执行重命名
     */
    private void renameProcess(String tableId) {
        UpdateLoadExtension.rename(taskInfoBO, loadContext, this, () -> rename(tableId));
    }

    /**
     * 提交事物
     */
    private void commitProcess() {
        UpdateLoadExtension.commit(taskInfoBO, loadContext, this, this::commit);
    }

    /**
     * 加载数据
     *
     * @throws Exception e
     */
    private void loadProcess() throws Exception {
        UpdateLoadExtension.load(taskInfoBO, loadContext, this, this::load);
    }

    /**
     * 初始化环境
     */
    protected abstract void init();

    /**
     * 加载之前的监控
     */
    public abstract void record();

    /**
     * 加载数据
     *
     * @throws Exception e
     */
    public abstract void load() throws Exception;

    /**
     * 加载失败后进行回退操作
     *
     * @param t throwable
     */
    public abstract void rollback(Throwable t);

    /**
     * 提交该事务
     */
    public abstract void commit();

    /**
     * 加载完成之后, 将表名改为正式表名称
     */
    public abstract void rename(String entityAlias);

}

/*
 * Tracks each update plan from creation to cleanup. Each plan has a planId that is linked both
 * ways to the TriggerInfo that started it. Plans, subtasks, merge maps, load-id counters, finish
 * counts and base-table son ids live in named cleanable state stores, while per-table last row
 * counts and last update info sit in in-memory maps. A plan is created by addUpdatePlan and gets
 * expected counts and subtasks from updatePlanCountAndAddSubTask. Tasks move from the waiting to
 * the running merge map, and the updateSubTask* methods change subtasks under one shared lock,
 * writing results back with put. Once finished counts equal expected counts, the plan is persisted
 * and a DelayTrigger lets the background thread remove its state 60 seconds later.
 */
package com.solberix.update.core.manager.manager;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.tuple.Pair;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.exception.RealTimeException;
import com.solberix.info.MsgInfo;
import com.solberix.lock.FineLockFactory;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.common.LoadType;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.exception.utils.ExceptionUtils;
import com.solberix.update.core.impl.format.utils.FormatUtils;
import com.solberix.update.core.impl.utils.AnalysisTableUtils;
import com.solberix.update.core.manager.bean.ActualUpdateTaskCount;
import com.solberix.update.core.manager.bean.DefaultUpdatePlan;
import com.solberix.update.core.manager.bean.DefaultUpdateSubTask;
import com.solberix.update.core.manager.bean.ExceptUpdateTaskCount;
import com.solberix.update.core.manager.bean.UpdateInfo;
import com.solberix.update.core.manager.bean.UpdatePlan;
import com.solberix.update.core.manager.bean.UpdateSubTask;
import com.solberix.update.core.manager.bean.UpdateTaskCount;
import com.solberix.update.core.manager.utils.UpdateExceptionPrefixUtils;
import com.solberix.update.core.manager.utils.UpdatePlanUtils;
import com.solberix.update.core.manager.utils.UpdateSubTaskUtils;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskType;
import com.solberix.update.monitor.bean.ScheduleResultType;
import com.solberix.update.monitor.log.service.UpdateDetailLogServiceImpl;
import com.solberix.update.monitor.log.service.UpdateTaskLogServiceImpl;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 调度管理器
 */
public enum UpdateScheduleManager {
  /**
   * Sole enum constant, so the constructor below runs once, when the enum is initialised, and
   * starts exactly one cleanup thread.
   */
  INSTANCE;
  /**
   * Key in the merge store for tasks that are registered but not yet running; the value maps each
   * TaskInfoBO to every trigger whose plan includes it.
   */
  public static final String MERGE_WAITING = "merge_waiting";
  /**
   * Key in the merge store for tasks that have been moved to running; updateSubTaskField reads
   * trigger sets from here for most status changes.
   */
  public static final String MERGE_RUNNING = "merge_running";
  /**
   * Per-message limit passed to ExceptionUtils.truncationException before failure messages are
   * stored on a subtask.
   */
  public static final int EXCEPTION_MAX_LENGTH = 5000;
  /**
   * Seconds a persisted plan stays queryable before removal; also the delay between removal
   * retries.
   */
  private static final int EXPIRE_TIME = 60;
  /**
   * 计划任务临时缓存队列
   */
  private DelayQueue<DelayTrigger> delayQueue = new DelayQueue<>();
  /**
   * 缓存上次全局行数
   */
  private Map<String, Long> lastTableRowCountMap = new ConcurrentHashMap<>();
  /**
   * 上一次更新内容信息
   */
  private Map<String, UpdateInfo> lastUpdateSubTask = new ConcurrentHashMap<>();
  /**
   * 缓存是否初始化标志位
   */
  private boolean lastTableRowCountMapInit = false;

  /**
   * Starts a single worker that loops forever taking expired DelayTriggers and removing their plan
   * state; it is the only consumer of delayQueue.
   */
  UpdateScheduleManager() {
    ExecutorService service = Executors.newSingleThreadExecutor(new DefaultThreadFactory("update-schedule-clear"));
    service.submit(() -> {
      while (true) {
        try {
          // take blocks until some queued trigger's delay has expired, so the loop does not spin
          // while the queue is empty.
          DelayTrigger delayTrigger = delayQueue.take();
          remove(delayTrigger);
        } catch (Exception e) {
          // Any exception is logged and the loop continues, so one bad trigger cannot stop later
          // cleanups; remove already re-queues its own failures.
          FineLoggerFactory.getLogger().error("remove trigger error", e);
        }
      }
    });
  }

  //初始化上一次的行数据,主要为了统计本次增加了多少数据
  public void initLastTableRowCountMap() {
    // Start time, used only for the cost written to the log at the end.
    long start = System.currentTimeMillis();
    UpdateBundle bundle = UpdateCoreService.bundle();
    // Keeps only analysis entries whose task is an extract, because row counts are only tracked
    // for extracted tables.
    Set<String> allAnalysisTableIds = bundle.analysis().getAllEntryInfo()
                                            .keySet()
                                            .stream()
                                            .filter(tableId -> bundle.bo()
                                                                     .task(tableId)
                                                                     .isExtract()).collect(Collectors.toSet());
    // Row counts are loaded before update info; both merge with putAll, so logged values overwrite
    // any entries already cached for the same table.
    refreshLastRowCountMap(allAnalysisTableIds);
    refreshLastUpdateInfoMap(allAnalysisTableIds);
    // After this, refreshTableLastCountIfCacheNotInit stops refreshing counts per plan.
    lastTableRowCountMapInit = true;
    FineLoggerFactory.getLogger()
                     .info("[UpdateScheduleManager] initLastTableRowCountMap cost:{}", System.currentTimeMillis() - start);
  }

  /**
   * Merges the last UpdateInfo per table from the detail log; tables absent from the query result
   * keep whatever entry they already had.
   */
  private void refreshLastUpdateInfoMap(Set<String> allAnalysisTableIds) {
    Map<String, UpdateInfo> updateInfoMap = UpdateDetailLogServiceImpl.getInstance()
                                                                      .queryTableLastUpdateInfo(allAnalysisTableIds);
    lastUpdateSubTask.putAll(updateInfoMap);
  }

  private void refreshLastRowCountMap(Set<String> allAnalysisTableIds) {
    // Logged row counts take priority; only tables with no logged value fall back to querying the
    // engine below.
    lastTableRowCountMap.putAll(UpdateDetailLogServiceImpl.getInstance().queryTableLastUpdateRows(allAnalysisTableIds));
    for (String tableId : allAnalysisTableIds) {
      if (!lastTableRowCountMap.containsKey(tableId)) {
        long totalRowCount = 0;
        // A table that is not in the database, or whose count query throws, is recorded as 0, so
        // its first successful update reports its full total as added rows.
        if (UpdateCoreService.bundle().common().isExistInDB(tableId)) {
          try {
            totalRowCount = UpdateEngineFactory.INSTANCE.provider().getTotalRowCount(FieldUtils.createEntityAlias(tableId));
          } catch (Exception ignore) {
          }
        }
        // Even a 0 is stored, so a later refresh does not query this table again.
        lastTableRowCountMap.put(tableId, totalRowCount);
      }
    }
  }

  /**
   * Dropping the entry makes the next getRowCountMap treat the last count as 0.
   */
  public void removeLastTableRowCountWithId(String tableId) {
    lastTableRowCountMap.remove(tableId);
  }

  /**
   * Every caller gets the lock registered under this class name, so all guarded methods of this
   * manager exclude one another.
   */
  private FineLock getLock() {
    return FineLockFactory.INSTANCE.getLock(UpdateScheduleManager.class.getName());
  }

  /**
   * Each getter below returns the store for its own hub name; the hub names must stay distinct or
   * plan data would mix.
   */
  private <T extends Serializable> StateStoreProvider.StatusStore<T> getCleanableStore(String hubName) {
    return ProviderFactory.INSTANCE.getStateStoreProvider().getCleanableStore(hubName);
  }

  /**
   * Plan store, keyed by planId.
   */
  StateStoreProvider.StatusStore<UpdatePlan> getUpdatePlanMap() {
    return getCleanableStore("schedule_manager_plan");
  }

  /**
   * Subtask store, keyed by planId; each value maps a task to its subtask in that plan.
   */
  StateStoreProvider.StatusStore<HashMap<TaskInfoBO, UpdateSubTask>> getSubTaskMap() {
    return getCleanableStore("schedule_manager_sub_task");
  }

  /**
   * Merge store, holding the two maps under MERGE_WAITING and MERGE_RUNNING.
   */
  StateStoreProvider.StatusStore<HashMap<TaskInfoBO, HashSet<TriggerInfo>>> getMergeSubTask() {
    return getCleanableStore("schedule_manager_merge_task");
  }

  /**
   * planId to TriggerInfo, the reverse of the store below.
   */
  StateStoreProvider.StatusStore<TriggerInfo> getPlanIdToTriggerInfo() {
    return getCleanableStore("schedule_plan_id_to_trigger");
  }

  /**
   * TriggerInfo.toString() to planId, so triggers that print the same resolve to the same plan.
   */
  StateStoreProvider.StatusStore<String> getTriggerInfoToPlanId() {
    return getCleanableStore("schedule_trigger_to_plan_id");
  }

  /**
   * Finished subtask counts per planId, filled by recordFinishCount and compared with the plan's
   * expected counts.
   */
  StateStoreProvider.StatusStore<ActualUpdateTaskCount> getActualFinishTask() {
    return getCleanableStore("schedule_actual_finish_task_count");
  }

  /**
   * For each BASE task of a plan, the load ids of its child subtasks in the same plan; used to set
   * failedSonId when the base fails.
   */
  StateStoreProvider.StatusStore<HashMap<TaskInfoBO, List<Integer>>> getSonIdMap() {
    return getCleanableStore("schedule_base_table_son_id");
  }

  /**
   * Next unused load id per planId, so load ids stay unique within a plan across several
   * addSubTaskList calls.
   */
  StateStoreProvider.StatusStore<Integer> getLoadIdGenerate() {
    return getCleanableStore("schedule_manager_load_generate");
  }

  /**
   * 注册等待合并的任务Map
   *
   * @param mergeTasks
   */
  public void addMergeSubTask(List<TaskInfoBO> mergeTasks) {
    // The whole list is credited to the trigger of its first task; an empty list throws
    // IllegalArgumentEngineException, which the catch below logs, and nothing is stored.
    try {
      getLock().lock();
      TriggerInfo triggerInfo = mergeTasks.stream().map(taskInfoBO -> taskInfoBO.taskInfo().getTriggerInfo()).findFirst().orElseThrow(IllegalArgumentEngineException::new);
      // Works on a copy and writes it back with one put, so a failure partway leaves the stored
      // map unchanged.
      HashMap<TaskInfoBO, HashSet<TriggerInfo>> all = new HashMap<>(Optional.ofNullable(getMergeSubTask().get(MERGE_WAITING)).orElse(new HashMap<>()));
      for (TaskInfoBO mergeTask : mergeTasks) {
        // A task already waiting for another trigger gets this trigger added to its set: if T
        // waits for A and plan B also includes T, the set becomes {A, B}, and one run of T then
        // updates both plans.
        HashSet<TriggerInfo> triggerInfos = all.getOrDefault(mergeTask, new HashSet<>());
        triggerInfos.add(triggerInfo);
        all.put(mergeTask, triggerInfos);
      }
      getMergeSubTask().put(MERGE_WAITING, all);
    } catch (Throwable throwable) {
      // Errors are logged and not rethrown, so the caller cannot tell that registration failed.
      FineLoggerFactory.getLogger().error(throwable, "addMergeSubTask error，size:{}", mergeTasks.size());
    } finally {
      getLock().unlock();
    }
  }

  /**
   * 将等待合并的TaskInfoBO迁移至执行合并区
   *
   * @param taskInfoBO
   */
  public void moveMergeSubTask(List<TaskInfoBO> taskInfoBO) {
    // Only tasks present in the waiting map move; others get no running entry, and
    // updateSubTaskField then falls back to the task's own trigger for them.
    try {
      getLock().lock();
      HashMap<TaskInfoBO, HashSet<TriggerInfo>> waitingMap = new HashMap<>(Optional.ofNullable(getMergeSubTask().get(MERGE_WAITING)).orElse(new HashMap<>()));
      HashMap<TaskInfoBO, HashSet<TriggerInfo>> runningMap = new HashMap<>(Optional.ofNullable(getMergeSubTask().get(MERGE_RUNNING)).orElse(new HashMap<>()));
      for (TaskInfoBO infoBO : taskInfoBO) {
        Optional<HashSet<TriggerInfo>> optional = Optional.ofNullable(waitingMap.get(infoBO));
        optional.ifPresent(triggerInfos -> {
          // Replaces any running entry for the same task rather than merging trigger sets.
          runningMap.put(infoBO, triggerInfos);
          waitingMap.remove(infoBO);
        });
      }
      // Both maps are written back together while the lock is held, so no task is seen in neither
      // map.
      getMergeSubTask().put(MERGE_WAITING, waitingMap);
      getMergeSubTask().put(MERGE_RUNNING, runningMap);
    } catch (Throwable throwable) {
      FineLoggerFactory.getLogger().error(throwable, "moveMergeSubTask error，size:{}", taskInfoBO.size());
    } finally {
      getLock().unlock();
    }
  }

  /**
   * 新建更新计划,并将Plan放入缓存中
   *
   * @param triggerInfo
   */
  public String addUpdatePlan(TriggerInfo triggerInfo, String userId, String userName) {
    // Stays empty and is returned as is when any step below throws.
    String planId = "";
    try {
      getLock().lock();
      DefaultUpdatePlan plan = new DefaultUpdatePlan(triggerInfo, userId, userName);
      // Registers the plan's user name with the core cache before the plan is stored.
      UpdateCoreService.cache().addRoleName(plan.getUserName());
      // Both direction mappings are written; a second plan whose trigger prints the same string
      // replaces the earlier planId in the reverse map.
      getPlanIdToTriggerInfo().put(plan.getPlanId(), triggerInfo);
      getTriggerInfoToPlanId().put(triggerInfo.toString(), plan.getPlanId());
      FineLoggerFactory.getLogger().info("[UpdatePlan] planId:{}", plan.getPlanId());
      // The plan itself is stored last, after its trigger mappings.
      getUpdatePlanMap().put(plan.getPlanId(), plan);
      planId = plan.getPlanId();
    } catch (Throwable throwable) {
      FineLoggerFactory.getLogger().error(throwable, "addUpdatePlan error，triggerInfo:{}", triggerInfo);
    } finally {
      getLock().unlock();
    }
    return planId;
  }

  /**
   * Finds the plan through its trigger; if no plan is stored for it, neither counts nor subtasks
   * are added.
   */
  public void updatePlanCountAndAddSubTask(TriggerInfo triggerInfo, UpdateTaskCount updateCount, Map<LoadType, List<TaskInfoBO>> map, UpdateContext updateContext) {
    try {
      getLock().lock();
      String planId = getTriggerInfoToPlanId().get(triggerInfo.toString());
      DefaultUpdatePlan plan = (DefaultUpdatePlan) getUpdatePlanMap().get(planId);
      if (plan != null) {
        // Adds this call's counts to the totals already expected, so repeated calls accumulate:
        // base 2 and then base 3 give an expected base count of 5.
        ExceptUpdateTaskCount result = (ExceptUpdateTaskCount) Optional.ofNullable(plan.getExpectUpdateCount()).orElse(new ExceptUpdateTaskCount());
        result.setBaseTable(result.getBaseTable() + updateCount.getBaseTable());
        result.setAnalysisTable(result.getAnalysisTable() + updateCount.getAnalysisTable());
        result.setFastTable(result.getFastTable() + updateCount.getFastTable());
        result.setRelationTable(result.getRelationTable() + updateCount.getRelationTable());
        plan.setExpectUpdateCount(result);
        // The updated plan is stored before subtasks are added, under the same lock hold.
        getUpdatePlanMap().put(planId, plan);
        addSubTaskList(map, planId, updateContext);
      }
    } catch (Throwable throwable) {
      FineLoggerFactory.getLogger().error(throwable, "updatePlanCount error，triggerInfo:{}", triggerInfo);
    } finally {
      getLock().unlock();
    }
  }

  /**
   * Creates one subtask per task, grouped by load type, assigns load ids and, when needed, records
   * the child load ids of base tables.
   */
  private void addSubTaskList(Map<LoadType, List<TaskInfoBO>> map, String planId, UpdateContext updateContext) {
    HashMap<TaskInfoBO, UpdateSubTask> taskInfoMap = Optional.ofNullable(getSubTaskMap().get(planId)).orElse(new HashMap<>());
    // Receives the tasks already recorded for the plan, before this call's tasks are added, so the
    // first call for a plan passes an empty set.
    refreshTableLastCountIfCacheNotInit(taskInfoMap.keySet());
    // Load ids continue from the stored counter: a first call with 3 tasks uses 0, 1 and 2 and
    // stores 3, and the next call starts at 3.
    int loadId = Optional.ofNullable(getLoadIdGenerate().get(planId)).orElse(0);
    for (Map.Entry<LoadType, List<TaskInfoBO>> entry : map.entrySet()) {
      for (TaskInfoBO taskInfoBO : entry.getValue()) {
        DefaultUpdateSubTask subTask = new DefaultUpdateSubTask(planId, loadId++, taskInfoBO, entry.getKey());
        // Adding the same TaskInfoBO again replaces its earlier subtask with one carrying a new
        // load id.
        taskInfoMap.put(taskInfoBO, subTask);
      }
    }
    if (needCalculateBaseTableSon(map)) {
      HashMap<TaskInfoBO, List<Integer>> sonMap = new HashMap<>(Optional.ofNullable(getSonIdMap().get(planId)).orElse(new HashMap<>()));
      // Child ids are computed for this call's BASE tasks only, but are looked up among all of the
      // plan's subtasks, so children added earlier are found too.
      sonMap.putAll(getChildTableLoadIds(map.get(LoadType.BASE), taskInfoMap, updateContext));
      getSonIdMap().put(planId, sonMap);
    }
    // The counter and the subtask map are stored after the loop, so a throw inside the loop leaves
    // both unchanged.
    getLoadIdGenerate().put(planId, loadId);
    getSubTaskMap().put(planId, taskInfoMap);
  }

  /**
   * Does nothing once initLastTableRowCountMap has run.
   */
  private void refreshTableLastCountIfCacheNotInit(Set<TaskInfoBO> taskInfoBOS) {
    if (!lastTableRowCountMapInit) {
      try {
        // Only extracted table tasks that have an analysis entry are refreshed, matching the set
        // used at full initialisation.
        Set<String> tableIds = taskInfoBOS.stream()
                                          .filter(taskInfoBO -> taskInfoBO.taskInfo().type() == TaskType.TABLE &&
                                                                taskInfoBO.isExtract() &&
                                                                taskInfoBO.updateBundle()
                                                                          .analysis()
                                                                          .getEntryInfo(taskInfoBO.tableId())
                                                                          .isPresent())
                                          .map(TaskBO::tableId).collect(Collectors.toSet());
        refreshLastRowCountMap(tableIds);
      } catch (Exception e) {
        // Failure is logged without the exception, and the caller continues adding subtasks.
        FineLoggerFactory.getLogger().error("[UpdateScheduleManager] refreshTableLastCountIfCacheNotInit error");
      }
    }
  }

  /**
   * True only when BASE tasks exist together with at least one ETL or FAST task: 2 base, 0 ETL and
   * 1 fast gives true, while base tasks alone give false and no son ids are stored.
   */
  private boolean needCalculateBaseTableSon(Map<LoadType, List<TaskInfoBO>> map) {
    return CollectionUtils.isNotEmpty(map.get(LoadType.BASE)) &&
           (Optional.ofNullable(map.get(LoadType.ETL)).map(List::size).orElse(0) +
            Optional.ofNullable(map.get(LoadType.FAST)).map(List::size).orElse(0)) > 0;
  }

  /**
   * 切换状态正在更新
   *
   * @param taskInfoBOList
   */
  public void updateSubTaskStatus(List<TaskInfoBO> taskInfoBOList) {
    // One timestamp is shared by every task in the batch, so they all show the same start time.
    long now = System.currentTimeMillis();
    updateSubTaskField(taskInfoBOList, subTask -> {
      subTask.setStatus(Status.LOADING);
      subTask.setStart(now);
    }, false, MERGE_RUNNING);
  }

  public void updateSubTaskMsgInfos(List<TaskInfoBO> taskInfoBOList, List<MsgInfo> infos) {
    // Appends messages to each running subtask that is not yet finished.
    updateSubTaskField(taskInfoBOList, subTask -> subTask.addInfos(infos), false, MERGE_RUNNING);
  }

  /**
   * Copies the engine timings and counts onto each subtask; isEnd is false, so merge entries are
   * kept.
   */
  public void updateSubTaskLoadResult(List<TaskInfoBO> taskInfoBOList, EngineUpdateResult updateResult) {
    updateSubTaskField(taskInfoBOList, subTask -> {
      subTask.setWriteTime(updateResult.getWriteTime());
      subTask.setOpenTime(updateResult.getOpenTime());
      subTask.setJdbcTime(updateResult.getJdbcTime());
      subTask.setEtlFlow(updateResult.getEtlFlow());
      subTask.setDeleteCount(updateResult.getDeleteCount());
      subTask.setColumnCount(updateResult.getColumnCount());
      subTask.setAppendCount(updateResult.getAppendCount());
    }, false, MERGE_RUNNING);
  }

  /**
   * Records end time and exceptions without a final status; updateSubTaskSuccess later turns
   * recorded exceptions into PART_SUCCESS.
   */
  public void updateSubTaskCommit(List<TaskInfoBO> taskInfoBOList, long endTime, List<String> exceptionList) {
    updateSubTaskField(taskInfoBOList, subTask -> {
      subTask.setEndTime(endTime);
      subTask.addExceptions(exceptionList);
    }, false, MERGE_RUNNING);
  }

  /**
   * Row counts are computed before updateSubTaskField takes the lock, and they refresh the
   * row-count cache for every table task in the list.
   */
  public void updateSubTaskSuccess(List<TaskInfoBO> taskInfoBOList, long endTime) {
    Map<TaskInfoBO, Pair<Long, Long>> rowCountMap = getRowCountMap(taskInfoBOList);
    updateSubTaskField(taskInfoBOList, subTask -> {
      subTask.setEffectTime(endTime);
      // Any exception recorded earlier, for example by updateSubTaskCommit, makes the result
      // PART_SUCCESS instead of SUCCESS.
      if (CollectionUtils.isEmpty(subTask.getException())) {
        subTask.setStatus(Status.SUCCESS);
      } else {
        subTask.setStatus(Status.PART_SUCCESS);
      }
      // Tasks that are not extracted tables have no entry here and keep their row counts
      // unchanged.
      Optional.ofNullable(rowCountMap.get(subTask.getTaskInfo())).ifPresent(pair -> {
        subTask.setTotalRowCount(pair.getFirst());
        subTask.setUpdateRowCount(pair.getSecond());
      });

      // Counted once for each plan whose subtask changes, so a task shared by two triggers counts
      // toward both plans.
      recordFinishCount(subTask);
      // Unlike the failure path, this does not itself call persistPlanIfComplete.
      UpdateDetailLogServiceImpl.getInstance().insert(UpdateSubTaskUtils.transSubTaskToMonitorInner(subTask));
    }, true, MERGE_RUNNING);
  }

  /**
   * For each extracted table task, pairs the current total with the rows added since the cached
   * count, and then updates the cache.
   */
  private Map<TaskInfoBO, Pair<Long, Long>> getRowCountMap(List<TaskInfoBO> taskInfoBOList) {
    long start = System.currentTimeMillis();
    Map<TaskInfoBO, Pair<Long, Long>> result = new HashMap<>();
    taskInfoBOList.stream()
                  .filter(taskInfoBO -> taskInfoBO.taskInfo().type() == TaskType.TABLE)
                  .filter(TaskBO::isExtract)
                  .forEach(taskInfoBO -> {
                    long totalRowCount = 0;
                    try {
                      // A failed count query leaves the total at 0.
                      totalRowCount = UpdateEngineFactory.INSTANCE.provider().getTotalRowCount(taskInfoBO.entityAlias());
                    } catch (Exception ignore) {
                    }
                    long lastRowCount = lastTableRowCountMap.getOrDefault(taskInfoBO.tableId(), 0L);
                    // With a cached count of 1000 and a current total of 1250 the pair is (1250,
                    // 250); with a current total of 800 it is (800, -200).
                    result.put(taskInfoBO, new Pair<>(totalRowCount, totalRowCount - lastRowCount));
                    // The cache is updated at once, so the next run compares against this total.
                    lastTableRowCountMap.put(taskInfoBO.tableId(), totalRowCount);
                  });
    FineLoggerFactory.getLogger().info("[UpdateScheduleManager] getRowCountMap cost:{}", System.currentTimeMillis() - start);
    return result;
  }

  /**
   * Takes an error code only from a lone RealTimeException and stores getMessage of each throwable
   * as the failure text.
   */
  public void updateSubTaskFailWithException(List<TaskInfoBO> taskInfoBOList, long endTime, List<Throwable> throwableList) {
    int errorCode = getErrorCode(throwableList);
    List<String> throwableMessages = throwableList.stream().map(Throwable::getMessage).collect(Collectors.toList());
    subTaskFailHandler(taskInfoBOList, endTime, throwableMessages, errorCode, MERGE_RUNNING);
  }

  /**
   * Failures given as plain strings always get error code 0.
   */
  public void updateSubTaskFail(List<TaskInfoBO> taskInfoBOList, long endTime, List<String> throwableList) {
    subTaskFailHandler(taskInfoBOList, endTime, throwableList, 0, MERGE_RUNNING);
  }

  /**
   * Marks each unfinished subtask WRONG, records its failure data and finish count, logs it, and
   * then checks whether its plan is complete.
   */
  private void subTaskFailHandler(List<TaskInfoBO> taskInfoBOList, long endTime, List<String> throwableList, int errorCode, String mergeName) {
    updateSubTaskField(taskInfoBOList, subTask -> {
      // A subtask that never started gets start equal to end, so its duration is zero.
      if (subTask.getStart() == 0) {
        subTask.setStart(endTime);
      }
      subTask.setEndTime(endTime);
      subTask.setStatus(Status.WRONG);
      subTask.setErrorCode(errorCode);
      subTask.addExceptions(throwableList.stream().map(msg -> ExceptionUtils.truncationException(msg, EXCEPTION_MAX_LENGTH)).collect(Collectors.toList()));
      // Only BASE subtasks get failedSonId, the load ids of their children in the same plan, or an
      // empty list when no son map was stored.
      if(subTask.getLoadType()== LoadType.BASE){
        subTask.setFailedSonId(Optional.ofNullable(getSonIdMap().get(subTask.getPlanId()))
                                   .map(map -> map.get(subTask.getTaskInfo()))
                                   .orElse(new ArrayList<>()));
      }
      recordFinishCount(subTask);
      UpdateDetailLogServiceImpl.getInstance().insert(UpdateSubTaskUtils.transSubTaskToMonitorInner(subTask));
      // Uses the trigger of the task itself to find the plan to check, and runs inside the lock
      // held by updateSubTaskField.
      persistPlanIfComplete(subTask.getTaskInfo().taskInfo().getTriggerInfo());
    }, true, mergeName);
  }

  //获取错误代码,仅当任务失败只有一个异常信息,且异常为RealTimeException
  private int getErrorCode(List<Throwable> throwableList) {
    if (CollectionUtils.isNotEmpty(throwableList) && throwableList.size() == 1) {
      Throwable throwable = throwableList.get(0);
      if (throwable instanceof RealTimeException) {
        return ((RealTimeException) throwable).getErrorCode();
      }
    }
    return 0;
  }

  /**
   * Looks up trigger sets in the waiting map rather than the running one, and as an end update
   * removes multi-trigger entries from the waiting map.
   */
  public void updateSubTaskCancel(List<TaskInfoBO> taskInfoBOList, long endTime, List<Throwable> throwableList) {
    List<String> throwableMessages = throwableList.stream().map(Throwable::getMessage).collect(Collectors.toList());
    subTaskFailHandler(taskInfoBOList, endTime, throwableMessages, 0, MERGE_WAITING);
  }

  public void updateSubTaskFatherFailedIds(TaskInfoBO taskInfoBO, List<String> fatherFailedIds) {
    // Wraps the single task in a list so the common update path applies.
    updateSubTaskField(CollectionUtils.list(taskInfoBO), subTask -> subTask.setFatherFailedTableIds(fatherFailedIds), false, MERGE_RUNNING);
  }

  /**
   * Increments the counter that matches the subtask's load type; other types change nothing, so
   * they never count toward completion.
   */
  private void recordFinishCount(UpdateSubTask subTask) {
    ActualUpdateTaskCount actualUpdateTaskCount = Optional.ofNullable(getActualFinishTask().get(subTask.getPlanId())).orElse(new ActualUpdateTaskCount());
    switch (subTask.getLoadType()) {
      case BASE:
        actualUpdateTaskCount.increaseBaseCount();
        break;
      case ETL:
        actualUpdateTaskCount.increaseAnalysisCount();
        break;
      case FAST:
        actualUpdateTaskCount.increaseFastCount();
        break;
      case RELATION:
        actualUpdateTaskCount.increaseRelationCount();
        break;
      default:
        break;
    }
    getActualFinishTask().put(subTask.getPlanId(), actualUpdateTaskCount);
  }

  /**
   * Maps each base task to the load ids of its child tables that have a non-relation subtask in
   * the plan.
   */
  private HashMap<TaskInfoBO, List<Integer>> getChildTableLoadIds(List<TaskInfoBO> taskInfoBO, HashMap<TaskInfoBO, UpdateSubTask> taskInfoMap, UpdateContext updateContext) {
    Map<TaskInfoBO, List<String>> allSonTableIds = AnalysisTableUtils.getAllBaseTableSonIds(taskInfoBO, updateContext);
    // Relation subtasks are left out; Collectors.toMap throws IllegalStateException if two
    // non-relation subtasks share a table id.
    Map<String, Integer> tableIdToLoadId = taskInfoMap.values().stream().filter(subTask -> subTask.getLoadType() != LoadType.RELATION)
                                                      .collect(Collectors.toMap(subTask -> subTask.getTaskInfo().tableId(), UpdateSubTask::getLoadId));
    HashMap<TaskInfoBO, List<Integer>> map = new HashMap<>();
    allSonTableIds.forEach((key, value) -> {
      // Children without a subtask in the plan are dropped: sons [t1, t2, t3], where only t1 and
      // t3 have load ids 4 and 6, give [4, 6].
      List<Integer> sonLoadIds = value.stream().map(tableId -> tableIdToLoadId.getOrDefault(tableId, null)).filter(loadId -> Optional.ofNullable(loadId).isPresent()).collect(Collectors.toList());
      map.put(key, sonLoadIds);
    });
    return map;
  }

  /**
   * Applies the consumer to the task's subtask in every plan tied to it through the named merge
   * map, and writes all changed maps back under one lock hold.
   */
  private void updateSubTaskField(List<TaskInfoBO> taskInfoBOS, Consumer<DefaultUpdateSubTask> consumer, boolean isEnd, String mergeName) {
    try {
      getLock().lock();
      // This map is changed directly by the removal below and is put back at the end.
      HashMap<TaskInfoBO, HashSet<TriggerInfo>> runningMap = Optional.ofNullable(getMergeSubTask().get(mergeName)).orElse(new HashMap<>());
      Map<String, HashMap<TaskInfoBO, UpdateSubTask>> planWithTaskInfoMap = new HashMap<>();
      for (TaskInfoBO taskInfoBO : taskInfoBOS) {
        try {
          // A task with no merge entry uses its own trigger as the only member, so tasks that
          // never took part in a merge are still updated.
          HashSet<TriggerInfo> triggerInfos = Optional.ofNullable(runningMap.get(taskInfoBO)).orElse(new HashSet<>(Collections.singletonList(taskInfoBO.taskInfo().getTriggerInfo())));
          // The last-update cache takes the subtask from the first plan that actually changes, not
          // from every plan.
          boolean once = true;
          for (TriggerInfo triggerInfo : triggerInfos) {
            try {
              // A trigger with no plan throws here; the inner catch logs a warning and moves on to
              // the next trigger.
              String planId = Optional.ofNullable(getTriggerInfoToPlanId().get(triggerInfo.toString())).orElseThrow(RuntimeException::new);
              // Each plan's subtask map is read from the store once per call and shared by all
              // tasks in the batch.
              HashMap<TaskInfoBO, UpdateSubTask> taskInfoMap = planWithTaskInfoMap.get(planId);
              if (Objects.isNull(taskInfoMap)) {
                taskInfoMap = Optional.ofNullable(getSubTaskMap().get(planId)).orElseThrow(RuntimeException::new);
                planWithTaskInfoMap.put(planId, taskInfoMap);
              }
              DefaultUpdateSubTask subTask = (DefaultUpdateSubTask) Optional.ofNullable(taskInfoMap.get(taskInfoBO)).orElseThrow(RuntimeException::new);
              // Finished subtasks are skipped, so a late update cannot overwrite SUCCESS, WRONG or
              // PART_SUCCESS, and their finish counts are not recorded twice.
              if (isFinish(subTask.getStatus())) {
                continue;
              }
              consumer.accept(subTask);
              taskInfoMap.put(taskInfoBO, subTask);
              if (once && subTask.getLoadType() != LoadType.RELATION) {
                updateLastUpdateInfo(taskInfoBO.tableId(), UpdateSubTaskUtils.transSubTaskToUpdateInfo(subTask));
                once = false;
              }
            } catch (Throwable throwable) {
              FineLoggerFactory.getLogger().warn("[UpdateScheduleManager] updateSubTaskField error,taskInfoBO:{} , triggerInfo:{}", taskInfoBO, triggerInfo);
            }
          }
          // On end updates, only entries shared by more than one trigger are removed;
          // single-trigger entries stay in the map.
          if (isEnd && triggerInfos.size() > 1) {
            runningMap.remove(taskInfoBO);
          }
        } catch (Throwable throwable) {
          FineLoggerFactory.getLogger().error(throwable, "updateSubTaskField error，taskInfoBO:{}", taskInfoBO);
        }
      }
      // Changed maps are written back only after all tasks are processed.
      planWithTaskInfoMap.forEach((planId, taskInfoMap) -> getSubTaskMap().put(planId, taskInfoMap));
      getMergeSubTask().put(mergeName, runningMap);
    } catch (Throwable throwable) {
      FineLoggerFactory.getLogger().error(throwable, "updateSubTaskField error");
    } finally {
      getLock().unlock();
    }
  }

  /**
   * SUCCESS, WRONG and PART_SUCCESS are the final states; any other status can still be updated.
   */
  private boolean isFinish(Status status) {
    return status == Status.SUCCESS || status == Status.WRONG || status == Status.PART_SUCCESS;
  }

  /**
   * Pairs each stored plan with counts of its SUCCESS subtasks only; a plan with no subtasks gets
   * all zeros.
   */
  public Map<UpdatePlan, UpdateTaskCount> queryAllPlan() {
    Map<String, UpdatePlan> planMapAll = getUpdatePlanMap().getAll();
    Map<String, HashMap<TaskInfoBO, UpdateSubTask>> subTaskMapAll = getSubTaskMap().getAll();
    Map<UpdatePlan, UpdateTaskCount> result = new HashMap<>();
    planMapAll.forEach((key, plan) -> {
      UpdateTaskCount updateTaskCount = calculateSuccessCount(subTaskMapAll.getOrDefault(key, new HashMap<>()).values());
      result.put(plan, updateTaskCount);
    });
    return result;
  }

  /**
   * True while the plan is stored, including the period between persistence and delayed removal.
   */
  public boolean isExistUpdatePlan(String planId) {
    return Optional.ofNullable(getUpdatePlanMap().get(planId)).isPresent();
  }

  public Optional<TriggerInfo> getTriggerInfo(String planId) {
    return Optional.ofNullable(getPlanIdToTriggerInfo().get(planId));
  }

  public Optional<String> getPlanId(TriggerInfo triggerInfo) {
    return Optional.ofNullable(getTriggerInfoToPlanId().get(triggerInfo.toString()));
  }

  /**
   * Reads the in-memory cache only, which is filled at initialisation and on subtask updates.
   */
  public Optional<UpdateInfo> queryLastUpdateInfo(String tableId) {
    return Optional.ofNullable(lastUpdateSubTask.get(tableId));
  }

  /**
   * Overwrites any earlier entry for the table.
   */
  public void updateLastUpdateInfo(String tableId, UpdateInfo updateInfo) {
    lastUpdateSubTask.put(tableId, updateInfo);
  }

  public void removeLastUpdateInfoById(String tableId) {
    lastUpdateSubTask.remove(tableId);
  }

  /**
   * Returns a new list, which is empty when the plan is unknown, has no subtasks or the read
   * fails.
   */
  public List<UpdateSubTask> querySubTask(String planId) {
    List<UpdateSubTask> result = new ArrayList<>();
    try {
      HashMap<TaskInfoBO, UpdateSubTask> subTaskHashMap = Optional.ofNullable(getSubTaskMap().get(planId)).orElse(new HashMap<>());
      if (CollectionUtils.isNotEmptyMap(subTaskHashMap)) {
        result = new ArrayList<>(subTaskHashMap.values());
      }
    } catch (Throwable throwable) {
      FineLoggerFactory.getLogger().error(throwable, "querySubTask error，planID:{}", planId);
    }
    return result;
  }

  /**
   * Returns whether this trigger's plan is complete; when it is, it also persists every other
   * stored plan that is complete at that moment.
   */
  public boolean persistPlanIfComplete(TriggerInfo triggerInfo) {
    try {
      getLock().lock();
      // An unknown trigger throws here; it is logged and false is returned.
      String planId = Optional.ofNullable(getTriggerInfoToPlanId().get(triggerInfo.toString())).orElseThrow(RuntimeException::new);
      boolean planComplete = isPlanComplete(planId);
      if (planComplete) {
        // The list starts with this plan, so it is persisted first and then the others.
        getAllCompletePlanTrigger(planId)
          .forEach(completePlanId -> getTriggerInfo(completePlanId).ifPresent(completeTrigger -> {
            persistUpdatePlan(completeTrigger);
            TriggerFinishHandler.handler(completeTrigger,completePlanId);
            })
          );
      }
      return planComplete;
    } catch (Throwable throwable) {
      FineLoggerFactory.getLogger().error(throwable, "isPlanTaskComplete error，triggerInfo:{}", triggerInfo);
      return false;
    } finally {
      getLock().unlock();
    }
  }

  /**
   * Complete means the plan exists, is not yet persisted (end time 0), expects at least one
   * subtask, and its finished counts equal its expected counts; expecting base 2 and ETL 1
   * completes after 2 base and 1 ETL subtask finish.
   */
  private boolean isPlanComplete(String planId) {
    Optional<UpdatePlan> updatePlanOpt = Optional.ofNullable(getUpdatePlanMap().get(planId));
    if (updatePlanOpt.isPresent() && updatePlanOpt.get().getEndTime() == 0) {
      ActualUpdateTaskCount updateTaskCount = Optional.ofNullable(getActualFinishTask().get(planId)).orElse(new ActualUpdateTaskCount());
      UpdateTaskCount expectUpdateCount = updatePlanOpt.get().getExpectUpdateCount();
      return !isEmptyPlan(expectUpdateCount) &&
             CompareUtils.isEqual(expectUpdateCount, updateTaskCount);
    }
    return false;
  }

  /**
   * A zero total means isPlanComplete never reports the plan; such plans are persisted through
   * checkEmptySubTaskAndPersistUpdatePlan instead.
   */
  private boolean isEmptyPlan(UpdateTaskCount expectUpdateCount) {
    return expectUpdateCount.getAnalysisTable() + expectUpdateCount.getBaseTable() + expectUpdateCount.getFastTable() + expectUpdateCount.getRelationTable() == 0;
  }

  /**
   * Includes the given plan unconditionally and adds other plans only if they pass isPlanComplete.
   */
  List<String> getAllCompletePlanTrigger(String includePlanId) {
    List<String> planIds = new ArrayList<>(Collections.singletonList(includePlanId));
    Map<String, UpdatePlan> planMapAll = getUpdatePlanMap().getAll();
    planIds.addAll(planMapAll.keySet().stream()
             .filter(planId -> !CompareUtils.isEqual(includePlanId, planId) && isPlanComplete(planId))
             .collect(Collectors.toList()));
    return planIds;
  }

  /**
   * Logs the plan's errors, sets its result type and end time, writes a monitor record and
   * schedules removal of its state.
   */
  public void persistUpdatePlan(TriggerInfo triggerInfo) {
    try {
      getLock().lock();
      String planId = getPlanId(triggerInfo).orElseThrow(RuntimeException::new);
      UpdatePlan plan = getUpdatePlanMap().get(planId);
      HashMap<TaskInfoBO, UpdateSubTask> subTaskHashMap = Optional.ofNullable(getSubTaskMap().get(planId)).orElse(new HashMap<>());
      // Result is ALL when there are no subtasks or every subtask succeeded, otherwise PART;
      // setting the end time makes isPlanComplete return false for this plan afterwards.
      printErrorMsg(Optional.ofNullable(subTaskHashMap).map(HashMap::values).orElse(Collections.emptyList()));
      ((DefaultUpdatePlan) plan).setResultType(CollectionUtils.isEmptyMap(subTaskHashMap) || !isPartSuccess(subTaskHashMap.values()) ? ScheduleResultType.ALL : ScheduleResultType.PART);
      ((DefaultUpdatePlan) plan).setEndTime(System.currentTimeMillis());
      getUpdatePlanMap().put(planId, plan);
      // Only SUCCESS subtasks count toward the logged success totals.
      UpdateTaskCount successTaskCount = calculateSuccessCount(subTaskHashMap.values());
      UpdateTaskLogServiceImpl.getInstance().insert(UpdatePlanUtils.tranPlanToMonitor(plan, successTaskCount));
      // Removal runs after EXPIRE_TIME seconds with retry 0; until then queries still see the plan
      // with its end time set.
      delayQueue.put(new DelayTrigger(EXPIRE_TIME, planId, TimeUnit.SECONDS, 0));
    } catch (Throwable throwable) {
      FineLoggerFactory.getLogger().error(throwable, "removeUpdatePlan error，triggerInfo:{}", triggerInfo);
    } finally {
      getLock().unlock();
    }
  }

  /**
   * Counts SUCCESS subtasks per load type; two successful base subtasks and one failed ETL subtask
   * give base 2, ETL 0, fast 0, relation 0.
   */
  public UpdateTaskCount calculateSuccessCount(Collection<UpdateSubTask> values) {
    int base = 0, etl = 0, fast = 0, relation = 0;
    for (UpdateSubTask subTask : values) {
      if (subTask.getStatus() == Status.SUCCESS) {
        switch (subTask.getLoadType()) {
          case BASE:
            base++;
            break;
          case ETL:
            etl++;
            break;
          case FAST:
            fast++;
            break;
          case RELATION:
            relation++;
            break;
          default:
            break;
        }
      }
    }
    return new ActualUpdateTaskCount(base, etl, fast, relation);
  }

  /**
   * Collects every subtask's exceptions, each joined with its prefix, sorts them as strings and
   * logs them as one message; any failure is only logged.
   */
  private void printErrorMsg(Collection<UpdateSubTask> subTaskHashMap) {
    try {
      List<String> errorMsgs = new ArrayList<>();
      subTaskHashMap.forEach(updateSubTask ->
        errorMsgs.addAll(updateSubTask.getException().stream().map(exception -> UpdateExceptionPrefixUtils.concat(updateSubTask.getExceptionPrefix(), FormatUtils.toStr(exception))).collect(Collectors.toList())));
      if (CollectionUtils.isNotEmpty(errorMsgs)) {
        String[] msgs = errorMsgs.toArray(new String[0]);
        Arrays.sort(msgs);
        FineLoggerFactory.getLogger().info("[UpdateMessage] print error log: \r\n{}", String.join("\r\n", msgs));
      }
    } catch (Exception e) {
      FineLoggerFactory.getLogger().error(e, "[UpdateMessage] print error log error!");
    }
  }

  /**
   * True as soon as any subtask is not SUCCESS, including ones still loading or WRONG.
   */
  private boolean isPartSuccess(Collection<UpdateSubTask> list) {
    return list.stream().anyMatch(subTask -> subTask.getStatus() != Status.SUCCESS);
  }

  /**
   * Removes all per-plan stores for the trigger's planId; on failure it re-queues itself with a
   * higher retry count.
   */
  public void remove(DelayTrigger delayTrigger) {
    String planId = delayTrigger.getPlanId();
    int retry = delayTrigger.getRetry();
    try {
      getLock().lock();
      // If no trigger is stored, a new TriggerInfo is used, and its toString becomes the key
      // removed from the reverse map.
      TriggerInfo triggerInfo = getTriggerInfo(planId).orElse(new TriggerInfo());
      FineLoggerFactory.getLogger().info("removeUpdatePlan, TriggerInfo :{}", triggerInfo);
      getActualFinishTask().remove(planId);
      getPlanIdToTriggerInfo().remove(planId);
      getTriggerInfoToPlanId().remove(triggerInfo.toString());
      getUpdatePlanMap().remove(planId);
      getSubTaskMap().remove(planId);
      getLoadIdGenerate().remove(planId);
      getSonIdMap().remove(planId);
    } catch (Throwable throwable) {
      // Retries 0 to 2 re-queue with the next count after EXPIRE_TIME seconds, so a plan gets at
      // most four removal attempts before an error is logged.
      if (retry < 3) {
        delayQueue.put(new DelayTrigger(EXPIRE_TIME, planId, TimeUnit.SECONDS, retry + 1));
        FineLoggerFactory.getLogger().warn(throwable, "removeUpdatePlan retrying, planId:{}, retry:{}", planId, retry);
      } else {
        FineLoggerFactory.getLogger().error(throwable, "removeUpdatePlan error, planId:{}, retry:{}", planId, retry);
      }
    } finally {
      getLock().unlock();
    }
  }

  /**
   * Removes only the plan entry; its trigger mappings and subtasks stay until remove or clearAll
   * runs.
   */
  public void removePlan(TriggerInfo triggerInfo) {
    getPlanId(triggerInfo).ifPresent(planId -> getUpdatePlanMap().remove(planId));
  }

  public void clearMerge() {
    FineLoggerFactory.getLogger().info("[UpdateScheduleManager] clearMerge");
    // Empties the waiting and the running maps together.
    getMergeSubTask().clear();
  }

  /**
   * Clears every state store without taking the lock; the in-memory row-count and update-info maps
   * and the delay queue are not touched.
   */
  public void clearAll() {
    getUpdatePlanMap().clear();
    getSubTaskMap().clear();
    getMergeSubTask().clear();
    getLoadIdGenerate().clear();
    getActualFinishTask().clear();
    getPlanIdToTriggerInfo().clear();
    getTriggerInfoToPlanId().clear();
    getSonIdMap().clear();
  }

  /**
   * Persists plans whose subtask map is missing or empty, which isPlanComplete never reports
   * because their expected total is zero.
   */
  public void checkEmptySubTaskAndPersistUpdatePlan(Set<TriggerInfo> triggerInfos) {
    try {
      getLock().lock();
      for (TriggerInfo triggerInfo : triggerInfos) {
        Optional<String> optional = getPlanId(triggerInfo);
        if (optional.isPresent() && CollectionUtils.isEmptyMap(getSubTaskMap().get(optional.get()))) {
          persistUpdatePlan(triggerInfo);
        }
      }
    } catch (Throwable throwable) {
      FineLoggerFactory.getLogger().error(throwable, "checkEmptySubTaskAndPersistUpdatePlan error，triggerInfos:{}", triggerInfos);
    } finally {
      getLock().unlock();
    }
  }

  /**
   * Resolves through the trigger's string key, so it returns the plan currently mapped to that
   * string.
   */
  public Optional<UpdatePlan> queryPlan(TriggerInfo triggerInfo) {
    return getPlanId(triggerInfo).map(planId -> getUpdatePlanMap().get(planId));
  }

  /**
   * Scans the subtasks of every plan; a table can appear once in each plan that includes it.
   */
  public List<UpdateSubTask> queryAllSubTaskWithTableId(String tableId) {
    return getSubTaskMap().getAll().values().stream()
                          .flatMap(map -> map.values().stream())
                          .filter(subTask -> CompareUtils.isEqual(tableId, subTask.getTaskInfo().tableId()))
                          .collect(Collectors.toList());
  }

  /**
   * Goes from planId to trigger and back to a planId, so it is empty when either mapping is
   * missing.
   */
  public Optional<UpdatePlan> queryPlanById(String planId) {
    Optional<TriggerInfo> optional = getTriggerInfo(planId);
    if (optional.isPresent()) {
      return queryPlan(optional.get());
    }
    return Optional.empty();
  }

  /**
   * Counts SUCCESS subtasks from this planId's own subtask map and pairs them with the plan found
   * through its trigger.
   */
  public Optional<Pair<UpdatePlan, UpdateTaskCount>> queryPlanWithCountById(String planId) {
    Optional<TriggerInfo> optional = getTriggerInfo(planId);
    if (optional.isPresent()) {
      Optional<UpdatePlan> updatePlanOptional = queryPlan(optional.get());
      if (updatePlanOptional.isPresent()) {
        UpdateTaskCount taskCount = calculateSuccessCount(Optional.ofNullable(getSubTaskMap().get(planId)).orElse(new HashMap<>()).values());
        return Optional.of(new Pair<>(updatePlanOptional.get(), taskCount));
      }
    }
    return Optional.empty();
  }
}

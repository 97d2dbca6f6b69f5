/*
 * Stores and looks up task-level monitor results for update plans through a lazily created
 * singleton that owns one UpdateTaskTableDAO. UpdateTaskTableUtils converts MonitorTaskResult
 * beans into table rows on insert and back again on reads that return results, and rows that fail
 * conversion are dropped as nulls. Inserts let failures reach the caller, while queries and
 * removal log them and return empty results.
 */
package com.solberix.update.monitor.log.service;

import com.solberix.update.monitor.api.UpdateTaskLogService;
import com.solberix.update.monitor.bean.MonitorCondition;
import com.solberix.update.monitor.bean.MonitorTaskResult;
import com.solberix.update.monitor.log.api.SwiftTableDAO;
import com.solberix.update.monitor.log.task.MonitorConditionBuilder;
import com.solberix.update.monitor.log.task.UpdateTaskTable;
import com.solberix.update.monitor.log.task.UpdateTaskTableDAO;
import com.solberix.update.monitor.log.task.UpdateTaskTableUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.condition.impl.QueryConditionImpl;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.sql.ResultSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class UpdateTaskLogServiceImpl implements UpdateTaskLogService {

    private static volatile UpdateTaskLogService instance;
    private SwiftTableDAO<UpdateTaskTable> dao;

    private UpdateTaskLogServiceImpl() {
        dao = new UpdateTaskTableDAO();
    }

    /**
     * Same double-checked locking as the detail service; volatile makes the unlocked check see a
     * fully constructed instance.
     */
    public static UpdateTaskLogService getInstance() {
        if (null == instance) {
            synchronized (UpdateTaskLogServiceImpl.class) {
                if (null == instance) {
                    instance = new UpdateTaskLogServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void insert(MonitorTaskResult task) {
        FineLoggerFactory.getLogger().info("[UpdateTaskLogService] insert ,planId:{} ,name:{}", task.getPlanId(), task.getTaskName());
        dao.insert(UpdateTaskTableUtils.transTaskResultToSwift(task));
    }

    @Override
    public void insert(List<MonitorTaskResult> taskResultList) {
        FineLoggerFactory.getLogger().info("[UpdateTaskLogService] insert list ,size:{}", taskResultList.size());
        // The whole batch is converted first and passed to the DAO in one insert call; an
        // exception here is not caught.
        dao.insert(taskResultList.stream().map(UpdateTaskTableUtils::transTaskResultToSwift).collect(Collectors.toList()));
    }

    @Override
    public DataList<MonitorTaskResult> queryWithCondition(MonitorCondition condition) {
        long start = System.currentTimeMillis();
        try {
            DataList<UpdateTaskTable> dataList = dao.query(MonitorConditionBuilder.create(condition).buildQuery());
            DataList<MonitorTaskResult> resultDataList = new DataList<>();
            resultDataList.setList(dataList.getList().stream().map(UpdateTaskTableUtils::transSwiftToTaskResult).filter(Objects::nonNull).collect(Collectors.toList()));
            // The total count is taken from the DAO, not from the converted list, so after null
            // rows are dropped it can exceed the list size.
            resultDataList.setTotalCount(dataList.getTotalCount());
            return resultDataList;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdateTaskLogService] query MonitorTaskResult error.{}", e);
        } finally {
            // Runs on success and on failure, so every call logs its duration at debug level.
            FineLoggerFactory.getLogger().debug("[UpdateTaskLogService] queryWithCondition cost :{} ", System.currentTimeMillis() - start);
        }
        // Reached only when the query or a conversion threw.
        return new DataList<>();
    }

    @Override
    public Optional<MonitorTaskResult> queryWithId(String planId) {
        try {
            QueryCondition queryCondition = new QueryConditionImpl();
            queryCondition.addRestriction(RestrictionFactory.eq("planId", planId));
            // Only the first matching row is fetched; empty is returned when none exists, when it
            // fails to convert, or when the query throws.
            queryCondition.count(1);
            return dao.query(queryCondition).getList().stream().map(UpdateTaskTableUtils::transSwiftToTaskResult).filter(Objects::nonNull).findFirst();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdateTaskLogService] query MonitorTaskResult error.{}", e);
        }
        return Optional.empty();
    }

    @Override
    public void remove(MonitorTaskResult task) {
        try {
            // Removes every task row carrying this task's plan id, not just one row; errors are
            // only logged.
            dao.removeWithCondition(new QueryConditionImpl().addRestriction(RestrictionFactory.eq("planId", task.getPlanId())));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdateTaskLogService] remove MonitorTaskResult error,{}", e);
        }

    }

    @Override
    public Set<String> getRoleName() {
        long start = System.currentTimeMillis();
        Set<String> result = new HashSet<>();
        // An empty condition selects all task rows and projects only roleName, which is why column
        // index 1 is read below.
        try (ResultSet resultSet = dao.queryWithStream(QueryFactory.create(), CollectionUtils.list(new DataColumn("roleName")))) {
            while (resultSet.next()) {
                // The HashSet collapses role names repeated across tasks.
                result.add(resultSet.getString(1));
            }
            return result;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdateTaskLogService] getRoleName error.{}", e);
        } finally {
            FineLoggerFactory.getLogger().info("[UpdateTaskLogService] getRoleName cost :{} ", System.currentTimeMillis() - start);
        }
        // Reached only after an exception; any names already read are discarded.
        return new HashSet<>();
    }
}

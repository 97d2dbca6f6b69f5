/*
 * Records and reads per-table load detail rows for update plans through a lazily created singleton
 * that owns one UpdateDetailTableDAO. Writes convert LoadProcessDetail beans with
 * UpdateDetailUtils and pass them straight to the DAO. Reads build QueryCondition restrictions on
 * planId, tableId, loadType and state, then either convert whole rows back into beans or stream a
 * few columns through a ResultSet. Every tableId-keyed lookup except queryByTableIdsWithPlanId
 * excludes rows whose loadType is RELATION. Query and remove failures are logged and turned into
 * empty results, while insert failures reach the caller.
 */
package com.solberix.update.monitor.log.service;

import com.solberix.update.core.impl.common.LoadType;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.manager.bean.UpdateInfo;
import com.solberix.update.monitor.api.UpdateDetailLogService;
import com.solberix.update.monitor.bean.LoadProcessDetail;
import com.solberix.update.monitor.bean.TableUpdateLog;
import com.solberix.update.monitor.log.api.SwiftTableDAO;
import com.solberix.update.monitor.log.detail.UpdateDetailTable;
import com.solberix.update.monitor.log.detail.UpdateDetailTableDAO;
import com.solberix.update.monitor.log.detail.UpdateDetailUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.condition.impl.QueryConditionImpl;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class UpdateDetailLogServiceImpl implements UpdateDetailLogService {

    /**
     * Single DAO shared by every method; it is a field initializer, so it exists before the
     * constructor body below uses it.
     */
    private SwiftTableDAO<UpdateDetailTable> dao = new UpdateDetailTableDAO();

    private static volatile UpdateDetailLogService instance;

    /**
     * Plan id used only by the constructor's insert-then-delete of a placeholder row.
     */
    private static final String FIX_PLAN_ID = "fix";


    /**
     * Inserts a placeholder row with empty list fields under FIX_PLAN_ID, then deletes every row
     * with that plan id and logs the elapsed milliseconds. Any exception is logged as a warning
     * instead of thrown, so construction, and therefore getInstance, still succeeds when this step
     * fails.
     */
    private UpdateDetailLogServiceImpl() {
        try {
            long current = System.currentTimeMillis();
            UpdateDetailTable updateDetailTable = new UpdateDetailTable();
            updateDetailTable.setPlanId(FIX_PLAN_ID);
            updateDetailTable.setFatherFailedIds(new ArrayList<>());
            updateDetailTable.setException(new ArrayList<>());
            updateDetailTable.setFailedSonList(new ArrayList<>());
            dao.insert(updateDetailTable);
            dao.removeWithCondition(QueryFactory.create().addRestriction(RestrictionFactory.eq("planId", FIX_PLAN_ID)));
            FineLoggerFactory.getLogger().info("fix UpdateDetailTable success. cost:{}", System.currentTimeMillis() - current);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("fix UpdateDetailTable error", e);
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see only a fully
     * built instance, and the second check inside the lock keeps two racing threads from running
     * the constructor's database work twice.
     */
    public static UpdateDetailLogService getInstance() {
        if (null == instance) {
            synchronized (UpdateDetailLogServiceImpl.class) {
                if (null == instance) {
                    instance = new UpdateDetailLogServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void insert(LoadProcessDetail detail) {
        FineLoggerFactory.getLogger().info("[UpdateDetailLogService] insert,planId:{},name:{},status:{}",
                detail.getPlanId(), detail.getLoadName(), detail.getUpdateStatus());
        // Not wrapped in a try, so conversion or DAO failures propagate to the caller, unlike the
        // read and remove methods.
        dao.insert(UpdateDetailUtils.transDetailToSwift(detail));
    }

    @Override
    public void insert(List<LoadProcessDetail> detailList) {
        FineLoggerFactory.getLogger().info("[UpdateDetailLogService] insert list,size:{}", detailList.size());
        // Every detail is converted first and the DAO gets one list, so the batch goes in a single
        // insert call; a null list fails at size() before anything is written.
        dao.insert(detailList.stream().map(UpdateDetailUtils::transDetailToSwift).collect(Collectors.toList()));
    }

    @Override
    public List<LoadProcessDetail> query(String planId) {
        QueryCondition condition = new QueryConditionImpl();
        condition.addRestriction(RestrictionFactory.eq("planId", planId));
        try {
            // Rows that UpdateDetailUtils cannot convert come back as null and are dropped, so the
            // list can be shorter than the stored row count. A failed query gives an empty list,
            // which looks the same as a plan with no rows.
            return dao.query(condition).getList().stream().map(UpdateDetailUtils::transSwiftToDetail).filter(Objects::nonNull).collect(Collectors.toList());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdateDetailLogService] query LoadProcessDetail error");
            return new ArrayList<>();
        }
    }

    /**
     * Looks for a row for the table whose state is WRONG when isFail is true and SUCCESS
     * otherwise, ignoring RELATION loads. The endTime sort with count(1) makes the answer the
     * first row of that ordering. Empty is returned when nothing matches, when that row fails to
     * convert, or when the query throws.
     */
    @Override
    public Optional<LoadProcessDetail> queryLastByTableIdAndStatus(String tableId, boolean isFail) {
        QueryCondition condition = new QueryConditionImpl();
        condition.addRestriction(RestrictionFactory.eq("tableId", tableId));
        condition.addRestriction(RestrictionFactory.neq("loadType", LoadType.RELATION.name()));
        condition.addRestriction(RestrictionFactory.eq("state", isFail ? Status.WRONG.name() : Status.SUCCESS.name()));
        condition.addSort("endTime", true);
        condition.count(1);
        try {
            return dao.query(condition).getList().stream().map(UpdateDetailUtils::transSwiftToDetail).filter(Objects::nonNull).findFirst();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdateDetailLogService] queryLastByTableIdAndStatus error", e);
            return Optional.empty();
        }
    }

    @Override
    public List<LoadProcessDetail> queryByTableIdsWithPlanId(List<String> tableIds, String planId) {
        QueryCondition condition = QueryFactory.create();
        condition.addRestriction(RestrictionFactory.eq("planId", planId));
        // The id list is copied into a HashSet, dropping duplicates; this copy is made outside the
        // try, so tableIds must not be null.
        condition.addRestriction(RestrictionFactory.in("tableId", new HashSet<>(tableIds)));
        try {
            return dao.query(condition).getList().stream().map(UpdateDetailUtils::transSwiftToDetail).filter(Objects::nonNull).collect(Collectors.toList());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdateDetailLogService] queryByTableIdsWithPlanId error", e);
            return new ArrayList<>();
        }
    }

    @Override
    public void remove(String planId) {
        try {
            // Deletes all rows for the plan; failures are only logged, so the caller cannot tell
            // whether anything was removed.
            dao.removeWithCondition(new QueryConditionImpl().addRestriction(RestrictionFactory.eq("planId", planId)));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdateDetailLogService] remove LoadProcessDetail error,{}", e);
        }
    }

    @Override
    public Set<TableUpdateLog> queryTableUpdateLog(String tableId) {
        Set<TableUpdateLog> result = new HashSet<>();
        QueryCondition condition = QueryFactory.create();
        condition.addRestriction(RestrictionFactory.eq("tableId", tableId));
        condition.addRestriction(RestrictionFactory.neq("loadType", LoadType.RELATION.name()));
        condition.addRestriction(RestrictionFactory.eq("state", Status.SUCCESS.name()));
        // Only the three columns read below are fetched, and rows are read from the stream one at
        // a time instead of being converted into table beans.
        List<DataColumn> columns = new ArrayList<>();
        columns.add(new DataColumn("effectTime"));
        columns.add(new DataColumn("updateCount"));
        columns.add(new DataColumn("totalCount"));
        try (ResultSet resultSet = dao.queryWithStream(condition, columns)) {
            TableUpdateLog tableUpdateLog;
            while (resultSet.next()) {
                tableUpdateLog = new TableUpdateLog();
                // effectTime, not endTime, fills the log's end time; getLong returns 0 when the
                // column is SQL NULL.
                tableUpdateLog.setEndTime(resultSet.getLong("effectTime"));
                // getObject is checked first because getLong maps SQL NULL to 0, which would make
                // an unknown count look like zero rows.
                tableUpdateLog.setUpdateRows(null == resultSet.getObject("updateCount") ? null : resultSet.getLong("updateCount"));
                tableUpdateLog.setTotalRows(null == resultSet.getObject("totalCount") ? null : resultSet.getLong("totalCount"));
                result.add(tableUpdateLog);
            }
        } catch (Exception e) {
            // On failure, the entries gathered before the error are still returned.
            FineLoggerFactory.getLogger().warn("[UpdateDetailLogService] queryTableUpdateLog error,{}", e);
        }
        return result;
    }

    @Override
    public Map<String, Long> queryTableLastUpdateRows(Set<String> allAnalysisTableIds) {
        Map<String, Long> lastCount = new HashMap<>();
        QueryCondition condition = QueryFactory.create();
        condition.addRestriction(RestrictionFactory.in("tableId", allAnalysisTableIds));
        condition.addRestriction(RestrictionFactory.neq("loadType", LoadType.RELATION.name()));
        condition.addRestriction(RestrictionFactory.eq("state", Status.SUCCESS.name()));
        // Rows come back in one endTime ordering across all requested tables, which the
        // putIfAbsent below relies on.
        condition.addSort("endTime", true);
        List<DataColumn> columns = new ArrayList<>();
        columns.add(new DataColumn("tableId"));
        columns.add(new DataColumn("endTime"));
        columns.add(new DataColumn("totalCount"));
        try (ResultSet resultSet = dao.queryWithStream(condition, columns)) {
            while (resultSet.next()) {
                // Rows whose totalCount is NULL are skipped, so a later row for that table in
                // endTime order can supply the value. putIfAbsent keeps the first non-null count
                // seen per table; for example, rows (A,null), (A,500), (A,300) give A=500.
                if (null != resultSet.getObject("totalCount")) {
                    lastCount.putIfAbsent(resultSet.getString("tableId"), resultSet.getLong("totalCount"));
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdateDetailLogService] queryTableLastUpdateRows error,{}", e);
        }
        return lastCount;
    }

    @Override
    public Map<String, UpdateInfo> queryTableLastUpdateInfo(Set<String> allAnalysisTableIds) {
        // Empty or null input returns a fresh empty map before any query runs.
        if(CollectionUtils.isEmpty(allAnalysisTableIds)){
            return new HashMap<>();
        }
        Map<String, UpdateInfo> updateInfoMap = new HashMap<>();
        QueryCondition condition = QueryFactory.create();
        condition.addRestriction(RestrictionFactory.in("tableId", allAnalysisTableIds));
        condition.addRestriction(RestrictionFactory.neq("loadType", LoadType.RELATION.name()));
        condition.addSort("endTime", true);
        // With one table, every row belongs to it and only the first is kept, so fetching one row
        // is enough. With several tables, their rows are interleaved and no limit can be set.
        if(allAnalysisTableIds.size() == 1){
            condition.count(1);
        }
        List<DataColumn> columns = new ArrayList<>();
        columns.add(new DataColumn("tableId"));
        columns.add(new DataColumn("state"));
        columns.add(new DataColumn("startTime"));
        columns.add(new DataColumn("endTime"));
        columns.add(new DataColumn("errorCode"));
        try (ResultSet resultSet = dao.queryWithStream(condition, columns)) {
            while (resultSet.next()) {
                try {
                    String tableId = resultSet.getString("tableId");
                    // Only the first usable row per table in endTime order is recorded; later rows
                    // for the same tableId and rows with an empty tableId are skipped. Unlike the
                    // other lookups, no state filter is applied, so failed loads are included.
                    if(StringUtils.isNotEmpty(tableId) && !updateInfoMap.containsKey(tableId)){
                        UpdateInfo info = new UpdateInfo();
                        info.setTableId(tableId);
                        // Status.valueOf throws for a NULL state or for text that is not a Status
                        // constant name. The inner catch logs that at debug level and moves to the
                        // next row, so nothing is stored for that table and a later row can fill
                        // it.
                        info.setUpdateStatus(Status.valueOf(resultSet.getString("state")));
                        info.setStartTime(resultSet.getLong("startTime"));
                        info.setEndTime(resultSet.getLong("endTime"));
                        // getInt gives 0 when errorCode is NULL.
                        info.setErrorCode(resultSet.getInt("errorCode"));
                        updateInfoMap.put(tableId, info);
                    }
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().debug("[UpdateDetailLogService] queryTableLastUpdateInfo error,{}", e);
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdateDetailLogService] queryTableLastUpdateInfo error,{}", e);
        }
        return updateInfoMap;
    }
}

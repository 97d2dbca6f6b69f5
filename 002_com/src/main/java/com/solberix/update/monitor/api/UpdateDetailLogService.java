/*
 * Declares storage for LoadProcessDetail records. It inserts them one at a time or many at once,
 * and reads them back by table, by table and status, or by tables within a plan. It also removes a
 * table's entries and returns each table's last update as row counts or as UpdateInfo in maps
 * keyed by String.
 */
package com.solberix.update.monitor.api;

import com.solberix.update.core.manager.bean.UpdateInfo;
import com.solberix.update.monitor.bean.LoadProcessDetail;
import com.solberix.update.monitor.bean.TableUpdateLog;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface UpdateDetailLogService {
    void insert(LoadProcessDetail detail);

    void insert(List<LoadProcessDetail> detailList);

    List<LoadProcessDetail> query(String tableId);

    Optional<LoadProcessDetail> queryLastByTableIdAndStatus(String updateResultTableId, boolean status);

    List<LoadProcessDetail> queryByTableIdsWithPlanId(List<String> updatedTableIds, String planId);

    void remove(String tableId);

    /**
     * 获取 TableId 所有的更新日志
     *
     * @param tableID tableID
     * @return Set<TableUpdateLog>
     */
    Set<TableUpdateLog> queryTableUpdateLog(String tableID);

    Map<String, Long> queryTableLastUpdateRows(Set<String> tableIds);

    Map<String, UpdateInfo> queryTableLastUpdateInfo(Set<String> tableIDs);
}

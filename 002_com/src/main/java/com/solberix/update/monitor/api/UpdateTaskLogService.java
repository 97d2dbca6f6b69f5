/*
 * Declares storage for MonitorTaskResult records: single or bulk insertion, condition queries
 * returning a DataList, lookup by id, removal, and the set of role names recorded.
 */
package com.solberix.update.monitor.api;

import com.solberix.update.monitor.bean.MonitorCondition;
import com.solberix.update.monitor.bean.MonitorTaskResult;
import com.fr.stable.query.data.DataList;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public interface UpdateTaskLogService {
    void insert(MonitorTaskResult result);

    void insert(List<MonitorTaskResult> results);

    DataList<MonitorTaskResult> queryWithCondition(MonitorCondition condition);

    Optional<MonitorTaskResult> queryWithId(String id);

    void remove(MonitorTaskResult result);

    Set<String> getRoleName();
}

/*
 * Tracks the latest Status of each table task, keyed by table id, together with the TaskInfoBO
 * that set it. Statuses live in the shared state store named TaskStatusManager, while task infos
 * stay in a map local to this instance; put and the clear methods change both together.
 */
package com.solberix.update.core.impl.status;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.impl.schedule.taskinfo.TaskType;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TaskStatusManager implements TaskStatusProvider {
    /**
     * Volatile so the double-checked lazy init in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile TaskStatusManager instance;

    public static TaskStatusManager getInstance() {
        if (instance == null) {
            synchronized (TaskStatusManager.class) {
                if (instance == null) {
                    instance = new TaskStatusManager();
                }
            }
        }
        return instance;
    }

    private StateStoreProvider.StatusStore<Status> getTableIdStatusMap() {
        return ProviderFactory.INSTANCE
                .getStateStoreProvider().getStore("TaskStatusManager");
    }

    private Map<String, TaskInfoBO> taskInfoMap = new ConcurrentHashMap<>();

    @Override
    public void put(TaskInfoBO taskInfo, Status status) {
        // Tasks of any type other than TABLE are ignored and leave both maps unchanged.
        if (taskInfo.taskInfo().type() == TaskType.TABLE) {
            String tableId = taskInfo.tableId();
            getTableIdStatusMap().put(tableId, status);
            taskInfoMap.put(tableId, taskInfo);
        }
    }

    public TaskInfoBO getTaskInfo(String tableId) {
        return taskInfoMap.get(tableId);
    }

    @Override
    public Status getStatusByTableId(String tableId) {
        return getTableIdStatusMap().get(tableId);
    }

    public Map<String, Status> getAllStatusMap() {
        return getTableIdStatusMap().getAll();
    }

    public void clearByTableId(String tableId) {
        getTableIdStatusMap().remove(tableId);
        taskInfoMap.remove(tableId);
    }

    public void clearAll() {
        getTableIdStatusMap().clear();
        taskInfoMap.clear();
    }

    public void clearExclusive(Set<String> exclusiveKeys) {
        // Removes every table whose id is not in exclusiveKeys; ids are taken from the status
        // store, so a task info with no stored status is not removed here.
        getAllStatusMap().keySet().stream().filter(tableid -> !exclusiveKeys.contains(tableid)).forEach(this::clearByTableId);
    }
}

/*
 * Keeps generation progress records in memory, in four concurrent maps. They hold running records
 * by key, finished records grouped by task ID, a history list of finished TABLE-type records by
 * key, and the latest finished record per info key string. putGenerateInfo is the only path that
 * moves a record from running to finished, once its state is FAIL or FINISH; otherwise it just
 * replaces the running entry. getGenerateInfo creates a RUN record on the first request for a key,
 * so callers fetch a record there, update it, and pass it back to putGenerateInfo.
 */
package com.solberix.spider.generate;

import com.solberix.spider.generate.entity.GenerateInfo;
import com.solberix.spider.generate.entity.GenerateInfoKey;
import com.solberix.spider.generate.entity.GenerateInfoType;
import com.solberix.spider.generate.entity.GenerateState;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 在内存中存的Manger用于保存上次更新状态
 */

public class DefaultGenerateInfoManager implements GenerateInfoProvider<GenerateInfoKey, GenerateInfo> {
    /**
     * GenerateInfoManagerDriver creates its own separate instance when no provider is registered,
     * so that instance does not share these maps.
     */
    static GenerateInfoProvider instance = new DefaultGenerateInfoManager();

    public static GenerateInfoProvider getInstance() {
        return instance;
    }

    /**
     * Each finish overwrites the previous entry for its info key, whatever the record's type.
     */
    private Map<String, GenerateInfo> lastUpdateMap = new ConcurrentHashMap<>();
    //保存当前正在运行的任务
    private Map<GenerateInfoKey, GenerateInfo> runningMap = new ConcurrentHashMap<>();
    //由taskID映射到本次任务的GenerateInfo的Map
    private Map<String, Map<GenerateInfoKey, GenerateInfo>> finishMap = new ConcurrentHashMap<>();
    //由生成信息组成的Map
    private Map<GenerateInfoKey, List<GenerateInfo>> finishTableMap = new ConcurrentHashMap<>();

    @Override
    public void putGenerateInfo(GenerateInfo info) {
        // A FAIL or FINISH record is archived first and only then removed from the running map.
        if (isStopped(info)) {
            putFinishDSGenerateInfo(info);
            runningMap.remove(info.getGenerateInfoKey());
        } else {
            runningMap.put(info.getGenerateInfoKey(), info);
        }
    }

    @Override
    public void updateRunningGenerateInfo(GenerateInfo info) {
        runningMap.put(info.getGenerateInfoKey(), info);
    }

    /**
     * Synchronized so that creating a task's inner map and inserting into it happen as one step,
     * and two finishes of the same task cannot each install a map.
     */
    private synchronized void putFinishDSGenerateInfo(GenerateInfo info) {
        if (!finishMap.containsKey(info.getGenerateInfoKey().getTaskID())) {
            finishMap.put(info.getGenerateInfoKey().getTaskID(),
                    new ConcurrentHashMap<GenerateInfoKey, GenerateInfo>());
        }
        finishMap.get(info.getGenerateInfoKey().getTaskID()).put(info.getGenerateInfoKey(), info);
        addFinishTableMap(info);
        addLastUpdateInfo(info.getGenerateInfoKey().getInfoKey(), info);
    }

    private void addLastUpdateInfo(String infokey, GenerateInfo generateInfo) {
        lastUpdateMap.put(infokey, generateInfo);
    }

    private synchronized void addFinishTableMap(GenerateInfo info) {
        // Only TABLE-type records get a history list; other types are kept only in finishMap and
        // lastUpdateMap.
        if (info.getGenerateInfoKey().getInfoType() == GenerateInfoType.TABLE) {
            if (!finishTableMap.containsKey(info.getGenerateInfoKey())) {
                finishTableMap.put(info.getGenerateInfoKey(), new ArrayList<GenerateInfo>());
            }
            finishTableMap.get(info.getGenerateInfoKey()).add(info);
        }

    }

    /**
     * 检测任务是否结束
     *
     * @param info 相应生成信息
     * @return 结束返回true 否则返回false
     */
    private boolean isStopped(GenerateInfo info) {
        if (CompareUtils.isEqual(info.getState(), GenerateState.FAIL)
                || CompareUtils.isEqual(info.getState(), GenerateState.FINISH)) {
            return true;
        }
        return false;
    }

    private GenerateInfo createDSGenerateInfo(GenerateInfoKey key) {
        // For an INDEX key, the enum's types are checked in declaration order. The first type for
        // which a running entry with the same info key exists supplies its task ID, which is
        // written into the caller's key object itself.
        if (GenerateInfoType.INDEX.equals(key.getInfoType())) {
            Optional<GenerateInfoType> targetType = Arrays.stream(GenerateInfoType.values()).filter(type -> GenerateInfoType.INDEX.equals(key.getInfoType()))
                    .filter(type -> {
                        return runningMap.containsKey(new GenerateInfoKey(key.getInfoKey(), type));
                    }).findFirst();
            if (targetType.isPresent()) {
                key.setTaskID(runningMap.get(new GenerateInfoKey(key.getInfoKey(), targetType.get())).getGenerateInfoKey().getTaskID());
            }
        }
        return new GenerateInfo(key).setState(GenerateState.RUN);
    }

    @Override
    public GenerateInfo getGenerateInfo(GenerateInfoKey key) {
        // A missing key gets a fresh RUN record, so a lookup alone registers the key as running.
        if (!runningMap.containsKey(key)) {
            runningMap.put(key, createDSGenerateInfo(key));
        }
        return runningMap.get(key);
    }

    /**
     * The unmodifiable list is a view of the stored list: records finished later still show
     * through it, and callers cannot add to it.
     */
    @Override
    public List<GenerateInfo> getFinishGenerateInfo(GenerateInfoKey key) {
        if (finishTableMap.containsKey(key)) {
            return Collections.unmodifiableList(finishTableMap.get(key));
        }
        return new ArrayList<GenerateInfo>();
    }

    @Override
    public GenerateInfo getRunningGenerateInfo(GenerateInfoKey key) {
        return runningMap.get(key);
    }

    /**
     * Returns the live internal map, not a copy, so changes made through it alter this manager's
     * running state.
     */
    @Override
    public Map<GenerateInfoKey, GenerateInfo> getRunningGenerateInfos() {
        return runningMap;
    }

    @Override
    public GenerateInfo getLastFinishGenerateInfo(String infoKey) {
        GenerateInfo info = lastUpdateMap.get(infoKey);
        // Without a lastUpdateMap entry, falls back to the TABLE history for that info key and
        // returns the record with the largest end time. The non-empty check guarantees a maximum
        // exists. Otherwise the lookup result itself is returned.
        if (NullUtils.isNull(info)) {
            GenerateInfoKey generateInfoKey = new GenerateInfoKey(infoKey, GenerateInfoType.TABLE);
            List<GenerateInfo> finishGenerateInfo = getFinishGenerateInfo(generateInfoKey);
            if (CollectionUtils.isNotEmpty(finishGenerateInfo)) {
                return finishGenerateInfo.stream()
                        .max((o1, o2) -> CompareUtils.compareLong(o1.getEndTime(), o2.getEndTime())).get();
            }
        }
        return info;
    }

    @Override
    public Map<GenerateInfoKey, GenerateInfo> getFinishGenerateInfos(String taskKey) {
        if (finishMap.containsKey(taskKey)) {
            return Collections.unmodifiableMap(finishMap.get(taskKey));
        }
        return new HashMap<GenerateInfoKey, GenerateInfo>();
    }

    @Override
    public void clearRunningGenerateInfo() {
        runningMap.clear();
    }

    @Override
    public void clearFinishGenerateInfo(String taskKey) {
        if (finishMap.containsKey(taskKey)) {
            // Clearing the inner map before removing it also empties any view that
            // getFinishGenerateInfos returned earlier for this task.
            finishMap.get(taskKey).clear();
            finishMap.remove(taskKey);
        }
    }

    @Override
    public void clearAll() {
        finishTableMap.clear();
        finishMap.clear();
        runningMap.clear();
        lastUpdateMap.clear();
    }

    @Override
    public void clearFinishTableInfo(GenerateInfoKey key) {
        if (finishTableMap.containsKey(key)) {
            // Likewise empties any view that getFinishGenerateInfo returned earlier.
            finishTableMap.get(key).clear();
            finishTableMap.remove(key);
        }
    }

    @Override
    public void clearFinishTableInfo() {
        finishTableMap.clear();
    }
}

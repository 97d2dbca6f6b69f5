/*
 * Read operations on generation logs per task key, returning key-to-record maps for finished
 * tables, table indexes, relations or a given info type, plus running records.
 */
package com.solberix.spider.generate;

import com.solberix.spider.generate.entity.GenerateInfoType;

import java.util.List;
import java.util.Map;

public interface GenerateLogService<K, V> {
    Map<K, V> getAllFinishTable(String taskKey);

    Map<K, V> getAllFinishTableIndex(String taskKey);

    List<V> getFinishTableInfo(String taskKey);

    V getRunningTableInfo(String taskKey);

    Map<K,V> getRunning();

    Map<K,V> getAllFinishRelation(String taskKey);

    Map<K,V> getAllFinishTableByType (String taskKey, GenerateInfoType infoType);
}

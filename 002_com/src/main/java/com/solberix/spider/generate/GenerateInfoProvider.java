/*
 * Operations over generation records V keyed by K: store or update a record, look up running and
 * finished ones by key, task key or info key, and clear them in parts.
 */
package com.solberix.spider.generate;

import java.util.List;
import java.util.Map;

public interface GenerateInfoProvider<K, V> {
    void putGenerateInfo(V info);

    void updateRunningGenerateInfo(V info);

    V getGenerateInfo(K key);

    Map<K, V> getFinishGenerateInfos(String taskKey);

    List<V> getFinishGenerateInfo(K key);

    V getRunningGenerateInfo(K key);

    Map<K, V> getRunningGenerateInfos();

    V getLastFinishGenerateInfo(String infoKey);

    void clearRunningGenerateInfo();

    void clearFinishGenerateInfo(String taskKey);

    void clearFinishTableInfo();

    void clearAll();

    void clearFinishTableInfo(K key);
}

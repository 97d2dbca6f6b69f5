/*
 * Narrows GenerateInfoProvider to GenerateInfoKey keys and GenerateInfo values by redeclaring
 * thirteen of its methods, adding none of its own. Infos are kept in a running set and a finished
 * set: running ones are read by key or as a whole map, finished ones by table id as a map, by key
 * as a list, or as the latest for a table. Clearing works per set, per table, per key or on
 * everything.
 */
package com.solberix.update.core.api;

import com.solberix.spider.generate.GenerateInfoProvider;
import com.solberix.spider.generate.entity.GenerateInfo;
import com.solberix.spider.generate.entity.GenerateInfoKey;

import java.util.List;
import java.util.Map;

public interface GeneratorInfoService extends GenerateInfoProvider<GenerateInfoKey, GenerateInfo> {
    @Override
    void putGenerateInfo(GenerateInfo info);

    @Override
    void updateRunningGenerateInfo(GenerateInfo info);

    @Override
    GenerateInfo getGenerateInfo(GenerateInfoKey key);

    @Override
    Map<GenerateInfoKey, GenerateInfo> getFinishGenerateInfos(String tableId);

    @Override
    List<GenerateInfo> getFinishGenerateInfo(GenerateInfoKey key);

    @Override
    GenerateInfo getRunningGenerateInfo(GenerateInfoKey key);

    @Override
    Map<GenerateInfoKey, GenerateInfo> getRunningGenerateInfos();

    @Override
    GenerateInfo getLastFinishGenerateInfo(String tableId);

    @Override
    void clearRunningGenerateInfo();

    @Override
    void clearFinishGenerateInfo(String tableId);

    @Override
    void clearFinishTableInfo();

    @Override
    void clearAll();

    @Override
    void clearFinishTableInfo(GenerateInfoKey key);
}

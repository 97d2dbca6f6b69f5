/*
 * No-op GenerateInfoProvider. Every put, update and clear method does nothing. Every query returns
 * a newly created empty result: a new GenerateInfo built only from the key, or an empty map or
 * list. No state is kept, so a value put earlier is never returned later.
 */
package com.solberix.update.core.generateInfo;

import com.solberix.spider.generate.GenerateInfoProvider;
import com.solberix.spider.generate.entity.GenerateInfo;
import com.solberix.spider.generate.entity.GenerateInfoKey;
import com.solberix.spider.generate.entity.GenerateInfoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmptyGenerateInfoManager implements GenerateInfoProvider<GenerateInfoKey, GenerateInfo> {
    @Override
    public void putGenerateInfo(GenerateInfo generateInfo) {

    }

    @Override
    public void updateRunningGenerateInfo(GenerateInfo generateInfo) {

    }

    @Override
    public GenerateInfo getGenerateInfo(GenerateInfoKey key) {
        // Returns a new object on each call rather than null, so callers get a usable value
        // without a null check.
        return new GenerateInfo(key);
    }

    @Override
    public Map<GenerateInfoKey, GenerateInfo> getFinishGenerateInfos(String baseId) {
        return new HashMap<>();
    }

    @Override
    public List<GenerateInfo> getFinishGenerateInfo(GenerateInfoKey key) {
        return new ArrayList<>();
    }

    @Override
    public GenerateInfo getRunningGenerateInfo(GenerateInfoKey key) {
        return new GenerateInfo(key);
    }

    @Override
    public Map<GenerateInfoKey, GenerateInfo> getRunningGenerateInfos() {
        return new HashMap<>();
    }

    @Override
    public GenerateInfo getLastFinishGenerateInfo(String baseId) {
        // No key is passed in, so one is built from the baseId with type TABLE.
        return new GenerateInfo(new GenerateInfoKey(baseId, GenerateInfoType.TABLE));
    }

    @Override
    public void clearRunningGenerateInfo() {

    }

    @Override
    public void clearFinishGenerateInfo(String baseId) {

    }

    @Override
    public void clearFinishTableInfo() {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void clearFinishTableInfo(GenerateInfoKey generateInfoKey) {

    }
}

/*
 * Keeps field metadata in a ConfStore of FieldInfoWrapper values keyed by the entry id of the
 * wrapped FieldInfo, and unwraps them again on reads. Writes skip any wrapper that is null or
 * holds no FieldInfo. Reads turn a missing wrapper or a store failure into null.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldSessionImpl implements FieldSession {
    private ConfStore<String, FieldInfoWrapper> store;

    public FieldSessionImpl(ConfStore<String, FieldInfoWrapper> store) {
        this.store = store;
    }

    @Override
    public void save(FieldInfoWrapper fieldInfo) {
        if (fieldInfo != null && fieldInfo.getFieldInfo() != null) {
            store.put(fieldInfo.getFieldInfo().getEntryId(), fieldInfo);
        }
    }

    @Override
    public void saveAll(List<FieldInfoWrapper> fieldInfoList) {
        // Collected into one map so the store gets a single putAll; two wrappers with the same
        // entry id leave only the later one in the list.
        Map<String, FieldInfoWrapper> fieldInfoWrapperMap = new HashMap<>();
        for (FieldInfoWrapper fieldInfo : fieldInfoList) {
            if (fieldInfo != null && fieldInfo.getFieldInfo() != null) {
                fieldInfoWrapperMap.put(fieldInfo.getFieldInfo().getEntryId(), fieldInfo);
            }
        }
        store.putAll(fieldInfoWrapperMap);
    }

    @Override
    public void delete(String id) {
        store.remove(id);
    }

    @Override
    public void deleteAll(Collection<String> idSet) {
        store.removeAll(idSet);
    }

    @Override
    public void refresh() {
    }

    @Override
    public FieldInfo find(String id) {
        try {
            // A null wrapper means no entry for the id. An EngineException from the store is
            // logged and also reported as null, so callers cannot tell the two apart.
            FieldInfoWrapper wrapper = store.get(id);
            if (wrapper == null) {
                return null;
            }
            return wrapper.getFieldInfo();
        } catch (EngineException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public Map<String, FieldInfo> getAll() {
        Map<String, FieldInfo> map = new HashMap<>();
        for (Map.Entry<String, FieldInfoWrapper> entry : store.getAll().entrySet()) {
            FieldInfoWrapper value = entry.getValue();

            // Null stored values are kept as keys mapped to null rather than dropped, so the
            // result has the same key set as the store's map.
            if (value == null) {
                map.put(entry.getKey(), null);
                continue;
            }
            map.put(entry.getKey(), value.getFieldInfo());
        }
        return map;
    }
}

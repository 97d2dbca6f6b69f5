/*
 * Stores field-information wrappers in a key-value store keyed by the entry id of the wrapped
 * field info, so each entry holds at most one wrapper and a new save for the same entry replaces
 * the old one.
 */
package com.solberix.direct.conf.internalimp.config.session;

import com.solberix.direct.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.direct.conf.structure.config.session.FieldSession;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;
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
        // A null wrapper, or a wrapper with null field info, is ignored without any error.
        if (fieldInfo != null && fieldInfo.getFieldInfo() != null) {
            store.put(fieldInfo.getFieldInfo().getEntryId(), fieldInfo);
        }
    }

    @Override
    public void saveAll(List<FieldInfoWrapper> fieldInfoList) {
        Map<String, FieldInfoWrapper> fieldInfoWrapperMap = new HashMap<>();
        for (FieldInfoWrapper fieldInfo : fieldInfoList) {
            if (fieldInfo != null && fieldInfo.getFieldInfo() != null) {
                // If two items share an entry id, the later one overwrites the earlier in the map,
                // and the store gets a single putAll.
                fieldInfoWrapperMap.put(fieldInfo.getFieldInfo().getEntryId(), fieldInfo);
            }
        }
        store.putAll(fieldInfoWrapperMap);
    }

    @Override
    public void delete(String id) {
        // The key is the entry id, not a field id, because saves key wrappers by getEntryId.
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
            if (value == null) {
                // Null wrappers stay in the result as keys with null values.
                map.put(entry.getKey(), null);
            } else {
                map.put(entry.getKey(), value.getFieldInfo());
            }
        }
        return map;
    }
}

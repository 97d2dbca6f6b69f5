/*
 * Stores EntryInfo objects by id and keeps an IdNameTranslator that maps each id to its alias, so
 * entries can also be found by name. Writes run under a lock named by the name space passed in.
 * save and saveAll reject an alias already held by another stored id before they write anything.
 * delete and deleteAll remove only the store entry; a stale alias left in the translator is
 * ignored because getStoredTableId and find both check the store. refresh rebuilds the translator
 * contents from the store.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.lock.FineLockFactory;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.function.Function;

public class DefaultEntryInfoSession implements EntryInfoSession {
    private ConfStore<String, EntryInfoWrapper> store;
    private IdNameTranslator idNameTranslator;
    private String lockNameSpace;

    public DefaultEntryInfoSession(String nameSpace, IdNameTranslator idNameTranslator,
                                   ConfStore<String, EntryInfoWrapper> store) {
        this.store = store;
        this.idNameTranslator = idNameTranslator;
        lockNameSpace = nameSpace;
    }

    @Override
    public void save(EntryInfo entryInfo) {
        try {
            getLock().lock();
            // The alias check runs before any write, so a clash leaves both translator and store
            // unchanged. Example: saving id a with alias Sales while the translator maps Sales to
            // the stored id b throws "duplicate name Sales". Saving id a with Sales again passes,
            // because the ids match.
            checkDuplicate(entryInfo, this::getStoredTableId);
            idNameTranslator.put(entryInfo.getId(), entryInfo.getAlias());
            store.put(entryInfo.getId(), new EntryInfoWrapper(entryInfo));
        } finally {
            getLock().unlock();
        }
    }

    /**
     * The id the translator maps the alias to, or null when that id is no longer in the store.
     */
    private String getStoredTableId(String name) {
        String id = idNameTranslator.getTableId(name);
        return id != null && store.containsKey(id) ? id : null;
    }

    /**
     * Each getter maps an alias to the id that already holds it, or to null, and the first one
     * that returns a different non-null id aborts with IllegalArgumentException.
     */
    private void checkDuplicate(EntryInfo entryInfo, Function<String, String>... existTableIdGetters) {
        String tableId = entryInfo.getId();
        String tableName = entryInfo.getAlias();
        for (Function<String, String> existTableIdGetter : existTableIdGetters) {
            String existId = existTableIdGetter.apply(tableName);
            if (existId != null && !CompareUtils.isEqual(existId, tableId)) {
                throw new IllegalArgumentException("duplicate name " + tableName);
            }
        }
    }

    @Override
    public void update(EntryInfo entryInfo) {
        // update is save: the entry is replaced under the same id after the same alias check.
        save(entryInfo);
    }

    @Override
    public void delete(EntryInfo entryInfo) {
        delete(entryInfo.getId());
    }

    @Override
    public void delete(String id) {
        try {
            getLock().lock();
            store.remove(id);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public void deleteAll(Collection<String> idSet) {
        try {
            getLock().lock();
            store.removeAll(idSet);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public void saveAll(List<EntryInfo> entryInfoList) {
        try {
            getLock().lock();
            Map<String, EntryInfoWrapper> entryInfoWrapperMap = new HashMap<>();
            Map<String, String> idMapToAdd = new HashMap<>();
            Map<String, String> nameMapToAdd = new HashMap<>();
            for (EntryInfo entryInfo : entryInfoList) {
                // nameMapToAdd::get also catches two entries in the same batch that share an
                // alias; for ids 1 and 2 both named X, the second one throws before anything is
                // written.
                checkDuplicate(entryInfo, this::getStoredTableId, nameMapToAdd::get);
                entryInfoWrapperMap.put(entryInfo.getId(), new EntryInfoWrapper(entryInfo));
                idMapToAdd.put(entryInfo.getId(), entryInfo.getAlias());
                nameMapToAdd.put(entryInfo.getAlias(), entryInfo.getId());
            }
            // The translator and the store are written only after the whole list has passed the
            // check.
            idNameTranslator.putMap(idMapToAdd);
            store.putAll(entryInfoWrapperMap);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public boolean containsEntry(String id) {
        return store.containsKey(id);
    }

    @Override
    public EntryInfo find(String id) {
        EntryInfoWrapper wrapper = store.get(id);
        if (wrapper != null) {
            return wrapper.getEntryInfo();
        }
        return null;
    }

    @Override
    public EntryInfo findByName(String name) {
        // The name is passed through ServiceFieldIdUtils.encodeTableName before the translator
        // lookup, and find returns null when the mapped id is no longer stored.
        name = ServiceFieldIdUtils.encodeTableName(name);
        String id = idNameTranslator.getTableId(name);
        return id != null ? find(id) : null;
    }

    @Override
    public Map<String, EntryInfo> getAll() {
        Map<String, EntryInfo> map = new HashMap<String, EntryInfo>();
        for (Map.Entry<String, EntryInfoWrapper> entryInfoEntry : store.getAll().entrySet()) {
            // Null wrappers are skipped, so the map can hold fewer entries than getAllIds returns.
            if (!NullUtils.isNull(entryInfoEntry.getValue())) {
                map.put(entryInfoEntry.getKey(), entryInfoEntry.getValue().getEntryInfo());
            }
        }
        return map;
    }

    @Override
    public Set<String> getAllIds() {
        return store.keySet();
    }

    @Override
    public void refresh() {
        try {
            getLock().lock();
            initIdNameMap();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            getLock().unlock();
        }
    }

    private Lock getLock() {
        // lock and unlock each fetch the lock again by name space, so both calls must resolve to
        // the same lock for it to be released.
        return FineLockFactory.INSTANCE.getLock(lockNameSpace);
    }

    private void initIdNameMap() {
        Map<String, String> initMap = new HashMap<>();
        for (Map.Entry<String, EntryInfoWrapper> entry : store.getAll().entrySet()) {
            // Entries with a null wrapper or a null EntryInfo are skipped, and the rest are handed
            // to putMap in one call.
            if (!NullUtils.isNull(entry.getValue()) && !NullUtils.isNull(entry.getValue().getEntryInfo())) {
                EntryInfo entryInfo = entry.getValue().getEntryInfo();
                initMap.put(entry.getKey(), entryInfo.getAlias());
            }
        }
        idNameTranslator.putMap(initMap);
    }

}

/*
 * Keeps table entry records in a key-value store keyed by entry id and mirrors each id-to-alias
 * pair into a translator, so entries can also be found by name. Writes take a lock named by the
 * namespace, reject an alias already held by a different stored id, and then update the translator
 * before the store. Reads go straight to the store without the lock. refresh rebuilds the
 * translator pairs from every stored entry and logs failures instead of throwing.
 */
package com.solberix.direct.conf.internalimp.config.session;

import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.direct.conf.structure.config.session.EntryInfoSession;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.lock.FineLockFactory;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;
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

    public DefaultEntryInfoSession(String nameSpace, IdNameTranslator idNameTranslator, ConfStore<String, EntryInfoWrapper> store) {
        this.store = store;
        this.idNameTranslator = idNameTranslator;
        lockNameSpace = nameSpace;
    }

    @Override
    public void save(EntryInfo entryInfo) {
        try {
            getLock().lock();
            // An alias may be reused only by the same id. If id "a" is stored with alias "Sales",
            // saving id "b" with alias "Sales" makes getStoredTableId return "a", which differs
            // from "b", so an IllegalArgumentException is thrown before anything is written.
            // Resaving "a" with "Sales" passes.
            checkDuplicate(entryInfo, this::getStoredTableId);
            idNameTranslator.put(entryInfo.getId(), entryInfo.getAlias());
            store.put(entryInfo.getId(), new EntryInfoWrapper(entryInfo));
        } finally {
            getLock().unlock();
        }
    }

    /**
     * Each getter maps an alias to the id that already owns it, or to null. The first getter that
     * reports a different id aborts with IllegalArgumentException.
     */
    private void checkDuplicate(EntryInfo entryInfo, Function<String, String>... existTableIdGetters) {
        String entryId = entryInfo.getId();
        String name = entryInfo.getAlias();
        for (Function<String, String> function : existTableIdGetters) {
            String existId = function.apply(name);
            if (existId != null && !CompareUtils.isEqual(existId, entryId)) {
                throw new IllegalArgumentException("duplicate name " + name);
            }
        }
    }


    @Override
    public void update(EntryInfo entryInfo) {
        // Goes through save, so updates get the same lock and the same duplicate-alias check.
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
            // Only the store entry is removed; the translator keeps the old alias.
            // getStoredTableId then ignores that alias because its id is no longer stored.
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
                // Also checked against aliases added earlier in the same batch. For example, with
                // [("x","A"), ("y","A")], nameMapToAdd.get("A") returns "x" for "y", so the call
                // throws. Because the translator and store are written only after the loop, the
                // whole batch is dropped.
                checkDuplicate(
                        entryInfo,
                        this::getStoredTableId,
                        nameMapToAdd::get
                );
                entryInfoWrapperMap.put(entryInfo.getId(), new EntryInfoWrapper(entryInfo));
                idMapToAdd.put(entryInfo.getId(), entryInfo.getAlias());
                nameMapToAdd.put(entryInfo.getAlias(), entryInfo.getId());
            }
            // Same order as save: translator first, then store.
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
        // The name is passed through encodeTableName before the translator lookup. An unknown name
        // returns null, and so does a name whose id has left the store, because find returns null
        // for it.
        name = ServiceFieldIdUtils.encodeTableName(name);
        String id = idNameTranslator.getTableId(name);
        return id != null ? find(id) : null;
    }

    @Override
    public Map<String, EntryInfo> getAll() {
        Map<String, EntryInfo> map = new HashMap<>();
        for (Map.Entry<String, EntryInfoWrapper> entryInfoEntry : store.getAll().entrySet()) {
            // Wrappers that NullUtils treats as null are skipped. A wrapper whose entry info is
            // null is still added with a null value.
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
            // Collects id-to-alias pairs from every stored entry that has entry info and hands
            // them to the translator in one putMap call. Any exception is logged, so a caller such
            // as setConfigSession carries on.
            initIdNameMap();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            getLock().unlock();
        }
    }

    private Lock getLock() {
        // The lock is fetched by name on every call, so lock and unlock each look it up
        // separately.
        return FineLockFactory.INSTANCE.getLock(lockNameSpace);
    }

    /**
     * The id the translator maps the alias to, or null when that id is no longer in the store.
     */
    private String getStoredTableId(String name) {
        String id = idNameTranslator.getTableId(name);
        return id != null && store.containsKey(id) ? id : null;
    }

    private void initIdNameMap() {
        Map<String, String> initMap = new HashMap<>();
        for (Map.Entry<String, EntryInfoWrapper> entry : store.getAll().entrySet()) {
            if (!NullUtils.isNull(entry.getValue()) && !NullUtils.isNull(entry.getValue().getEntryInfo())) {
                EntryInfo entryInfo = entry.getValue().getEntryInfo();
                initMap.put(entry.getKey(), entryInfo.getAlias());
            }
        }
        idNameTranslator.putMap(initMap);
    }
}

/*
 * Implements TableIdNameStore by handing every call straight to a DefaultTableIdNameStore, with no
 * checks or copies of its own. The target starts as the shared instance. After setConfStore swaps
 * it, all calls, reads included, go to the new store.
 */
package com.solberix.spider.conf.internalimp.config.store.id;


import java.util.Map;

/**
 * Forwards every call unchanged to a DefaultTableIdNameStore. By default this is the shared
 * instance from getInstance.
 */
public class DefaultTableIdNameStoreDelegate implements TableIdNameStore {

    /**
     * Taken from getInstance when the delegate is created, so every delegate built this way shares
     * one store until setConfStore replaces it.
     */
    private DefaultTableIdNameStore confStore = DefaultTableIdNameStore.getInstance();

    @Override
    public void put(String id, String name) {
        confStore.put(id, name);
    }

    @Override
    public String getName(String id) {
        return confStore.getName(id);
    }

    @Override
    public String getId(String name) {
        return confStore.getId(name);
    }

    @Override
    public void remove(String tableId) {
        confStore.remove(tableId);
    }

    @Override
    public boolean containName(String name) {
        return confStore.containName(name);
    }

    @Override
    public boolean containId(String id) {
        return confStore.containId(id);
    }

    @Override
    public Map<String, String> getIdNameMap() {
        // Returns whatever map the underlying store hands out. No copy is made here.
        return confStore.getIdNameMap();
    }

    @Override
    public Map<String, String> getNameIdMap() {
        return confStore.getNameIdMap();
    }

    @Override
    public void clear() {
        confStore.clear();
    }

    @Override
    public void putMap(Map<String, String> newIdNameMap) {
        confStore.putMap(newIdNameMap);
    }

    /**
     * Later calls go to the given store. The previous store is left as it is.
     */
    public void setConfStore(DefaultTableIdNameStore confStore) {
        this.confStore = confStore;
    }
}

/*
 * Exposes a DirectTableTransferNameConfDBStoreFD as a ConfStore of string keys and string values.
 * Each of the eight ConfStore methods passes its arguments straight to that store and returns its
 * result unchanged, with no caching or checks of its own.
 */
package com.solberix.direct.conf.internalimp.config.store.transname;

import com.solberix.direct.persist.store.transname.DirectTableTransferNameConfDBStoreFD;
import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class DirectTableTransferNameConfDBStoreDelegate implements ConfStore<String, String> {

    /**
     * Holds all of the state. It is set once in the constructor and never checked for null, so a
     * null store fails on the first call.
     */
    private DirectTableTransferNameConfDBStoreFD directTableTransferNameConfDBStoreFD;

    public DirectTableTransferNameConfDBStoreDelegate(DirectTableTransferNameConfDBStoreFD directTableTransferNameConfDBStoreFD) {
        this.directTableTransferNameConfDBStoreFD = directTableTransferNameConfDBStoreFD;
    }

    /**
     * putAll and removeAll forward the whole map or key collection in a single call, so any
     * batching or atomicity depends on the underlying store.
     */
    @Override
    public void putAll(Map<String, String> map) {
        directTableTransferNameConfDBStoreFD.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        directTableTransferNameConfDBStoreFD.removeAll(keySet);
    }

    @Override
    public void put(String key, String value) {
        directTableTransferNameConfDBStoreFD.put(key, value);
    }

    @Override
    public String get(String key) {
        return directTableTransferNameConfDBStoreFD.get(key);
    }

    @Override
    public void remove(String key) {
        directTableTransferNameConfDBStoreFD.remove(key);
    }

    @Override
    public Map<String, String> getAll() {
        return directTableTransferNameConfDBStoreFD.getAll();
    }

    @Override
    public Set<String> keySet() {
        return directTableTransferNameConfDBStoreFD.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return directTableTransferNameConfDBStoreFD.containsKey(key);
    }
}

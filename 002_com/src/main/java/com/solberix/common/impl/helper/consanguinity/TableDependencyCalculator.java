/*
 * Finds which tables a table is built from by following father links upwards from a key. The three
 * functions given at construction resolve a key to entry info, an entry info to its key, and an
 * entry info to its direct father keys. getDirectFatherTableKeys applies them once per key and
 * stores the answer in directCache, and every other method reads fathers through it.
 * getAllFatherTableKeys walks those direct sets breadth first, and the map methods run that walk
 * for each start key and for each father it finds.
 */
package com.solberix.common.impl.helper.consanguinity;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Walks table dependencies upwards. Tables are known by a key (an id or a name, as the creating
 * helper decides); a key that resolves to no entry info has no fathers. Results are cached per
 * instance, and cycles end the walk instead of looping.
 */
public class TableDependencyCalculator {
    private final Function<String, EntryInfo> keyToEntryInfo;
    private final Function<EntryInfo, String> entryInfoToKey;
    private final Function<EntryInfo, Set<String>> directFatherKeys;
    /**
     * Maps each key to its direct fathers. Entries are added on first lookup and never removed, so
     * one instance does not see later changes to the tables. It is a plain HashMap with no
     * locking.
     */
    private final Map<String, Set<String>> directCache = new HashMap<>();

    public TableDependencyCalculator(Function<String, EntryInfo> keyToEntryInfo, Function<EntryInfo, String> entryInfoToKey,
                                     Function<EntryInfo, Set<String>> directFatherKeys) {
        this.keyToEntryInfo = keyToEntryInfo;
        this.entryInfoToKey = entryInfoToKey;
        this.directFatherKeys = directFatherKeys;
    }

    /**
     * The tables the table reads from directly.
     */
    public Set<String> getDirectFatherTableKeys(String key) {
        if (null == key) {
            return Collections.emptySet();
        }
        Set<String> cached = directCache.get(key);
        if (null == cached) {
            EntryInfo entryInfo = keyToEntryInfo.apply(key);
            // A key that resolves to no entry and a null father set both end as an empty set. That
            // empty answer is cached as well, so the resolver is asked only once per key.
            Set<String> fathers = null == entryInfo ? null : directFatherKeys.apply(entryInfo);
            cached = null == fathers ? Collections.<String>emptySet() : new LinkedHashSet<>(fathers);
            // A table listed as its own father is dropped here, so a table never appears among its
            // own direct fathers.
            cached.remove(key);
            directCache.put(key, cached);
        }
        return cached;
    }

    /**
     * Every table the table depends on, directly or through other tables; the table itself is
     * not included.
     */
    public Set<String> getAllFatherTableKeys(String key) {
        Set<String> result = new LinkedHashSet<>();
        Deque<String> todo = new ArrayDeque<>(getDirectFatherTableKeys(key));
        while (!todo.isEmpty()) {
            String father = todo.poll();
            // Skipping the start key and anything already in result is what ends cycles. If A
            // reads B, B reads C and C reads A, the walk from A adds B, then C, then meets A and
            // stops, giving {B, C}.
            if (null != father && !father.equals(key) && result.add(father)) {
                todo.addAll(getDirectFatherTableKeys(father));
            }
        }
        return result;
    }

    /**
     * For each given table and each table it depends on: the key mapped to all tables that key
     * depends on (the base tables it is built from, through any path).
     */
    public Map<String, Set<String>> getPathOrBaseFatherTableKeysMap(Collection<EntryInfo> entryInfos) {
        Set<String> keys = new LinkedHashSet<>();
        if (null != entryInfos) {
            for (EntryInfo entryInfo : entryInfos) {
                if (null != entryInfo) {
                    String key = entryInfoToKey.apply(entryInfo);
                    if (null != key) {
                        keys.add(key);
                        // The cache is filled from the given entry info itself, so a key that
                        // keyToEntryInfo cannot resolve still gets its fathers. A key that is
                        // already cached keeps its earlier set.
                        directCache.computeIfAbsent(key, k -> {
                            Set<String> fathers = directFatherKeys.apply(entryInfo);
                            Set<String> copy = null == fathers ? new LinkedHashSet<>() : new LinkedHashSet<>(fathers);
                            copy.remove(k);
                            return copy;
                        });
                    }
                }
            }
        }
        return getPathOrBaseFatherTableKeysMapByKeys(keys);
    }

    /**
     * As getPathOrBaseFatherTableKeysMap, starting from table keys.
     */
    public Map<String, Set<String>> getPathOrBaseFatherTableKeysMapByKeys(Collection<String> keys) {
        Map<String, Set<String>> result = new LinkedHashMap<>();
        if (null == keys) {
            return result;
        }
        for (String key : keys) {
            if (null == key) {
                continue;
            }
            Set<String> all = getAllFatherTableKeys(key);
            result.put(key, all);
            for (String father : all) {
                // A father already in the map is not walked again. Each new father gets its own
                // full set, so the map covers every table reachable from the given keys.
                if (!result.containsKey(father)) {
                    result.put(father, getAllFatherTableKeys(father));
                }
            }
        }
        return result;
    }
}

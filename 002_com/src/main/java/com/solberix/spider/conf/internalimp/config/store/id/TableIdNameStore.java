/*
 * Declares a two-way lookup between table ids and table names.
 */
package com.solberix.spider.conf.internalimp.config.store.id;

import java.util.Map;

/**
 * Lookup of table names by id and of ids by name. Implemented by the platform store delegate and the memory store.
 */
public interface TableIdNameStore {

    void put(String id, String name);

    String getName(String id);

    String getId(String name);

    void remove(String tableId);

    boolean containName(String name);

    boolean containId(String id);

    Map<String, String> getIdNameMap();

    Map<String, String> getNameIdMap();

    void clear();

    /**
     * MapTableIdNameStore merges the given pairs into the stored ones instead of replacing them.
     */
    void putMap(Map<String, String> newIdNameMap);
}

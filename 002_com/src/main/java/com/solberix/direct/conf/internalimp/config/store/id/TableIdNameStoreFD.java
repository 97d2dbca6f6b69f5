/*
 * Two-way mapping between table ids and table names, with lookups in either direction, bulk insert
 * through putMap, and removal by id.
 */
package com.solberix.direct.conf.internalimp.config.store.id;

import java.util.Map;

public interface TableIdNameStoreFD {

    void put(String id, String name);

    String getName(String id);

    String getId(String name);

    void remove(String tableId);

    boolean containName(String name);

    boolean containId(String id);

    Map<String, String> getIdNameMap();

    Map<String, String> getNameIdMap();

    void clear();

    void putMap(Map<String, String> newIdNameMap);
}

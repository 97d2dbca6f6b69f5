/*
 * Keeps a configured table's id and otherwise generates a fresh random id, checked against the
 * mapper.
 */
package com.solberix.common.impl.helper;

import java.util.Collection;
import java.util.UUID;

/**
 * Gives the id of a table by its name: a table already configured keeps its id, a new table gets
 * a new id no other table has.
 */
public class BaseTableIdCreator {

    private final IdNameMapper mapper;

    public BaseTableIdCreator(IdNameMapper mapper) {
        this.mapper = mapper;
    }

    public String createTableId(String tableName) {
        // A null name, an unknown name, or a known name mapped to a null id all get a new id.
        if (tableName != null && mapper.containName(tableName)) {
            String id = mapper.getTableId(tableName);
            if (id != null) {
                return id;
            }
        }
        Collection<String> ids = mapper.getAllIds();
        String id;
        do {
            // A random UUID with its dashes removed, which leaves 32 hex characters. A new one is
            // drawn while any existing id equals it.
            id = UUID.randomUUID().toString().replace("-", "");
        } while (mapper.containId(id) || (ids != null && ids.contains(id)));
        return id;
    }
}

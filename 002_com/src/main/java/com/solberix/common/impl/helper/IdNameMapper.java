/*
 * A read-only view of a configuration's table names and ids. BaseTableIdCreator queries it to keep
 * existing ids and to avoid clashes.
 */
package com.solberix.common.impl.helper;

import java.util.Collection;

/**
 * The table ids and names of a configuration, as the table id creator reads them.
 */
public interface IdNameMapper {

    boolean containName(String tableName);

    String getTableId(String tableName);

    boolean containId(String tableId);

    Collection<String> getAllIds();
}

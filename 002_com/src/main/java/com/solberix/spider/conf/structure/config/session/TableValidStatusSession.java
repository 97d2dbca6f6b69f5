/*
 * Contract for the valid status of each table: read one, add, remove one or many, and refresh.
 */
package com.solberix.spider.conf.structure.config.session;

import java.util.Collection;

/**
 * Valid status is kept as a string per table id.
 */
public interface TableValidStatusSession {
    String getValidStatusByTableId(String tableId);

    void remove(String tableId);

    void removeAll(Collection<String> tableIds);

    void add(String tableId, String validStatus);

    void refresh();
}

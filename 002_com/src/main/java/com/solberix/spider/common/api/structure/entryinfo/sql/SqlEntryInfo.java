/*
 * Read-only contract for entries read through SQL: the connection name and the SQL text to run.
 */
package com.solberix.spider.common.api.structure.entryinfo.sql;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

/**
 * An entry read through SQL on a data connection.
 */
public interface SqlEntryInfo extends EntryInfo {

    /**
     * @return name of the data connection
     */
    String getDataSourceName();

    String getSql();
}

/*
 * Declares access to a table's info and to the database that holds it.
 */
package com.solberix.spider.db.table;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.info.TableInfo;

public interface Table {
    TableInfo getTableInfo();

    DB getDB();
}

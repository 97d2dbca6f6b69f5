/*
 * Entity bound to a DB with a settable table name; getFrom defaults to that table name, so
 * renaming also changes getFrom.
 */
package com.solberix.spider.direct.struct;

import com.solberix.api.criterion.Fromable;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.db.DB;

public interface DSEntity extends Entity, Fromable {
    DB getDB();

    @Override
    String getTableName();

    void setTableName(String tableName);

    default String getFrom() {
        return getTableName();
    }
}

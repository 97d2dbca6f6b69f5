/*
 * Read-only view of a column: its name and its type.
 */
package com.solberix.spider.db.column;

import com.solberix.constant.Type;
import com.solberix.spider.db.basic.DBModelInfo;

public interface ColumnInfo extends DBModelInfo {

    String getName();

    Type getType();
}

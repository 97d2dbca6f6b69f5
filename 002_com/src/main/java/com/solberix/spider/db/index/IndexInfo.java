/*
 * Describes an index on one named column and its kind; BITMAP is the only kind declared.
 */
package com.solberix.spider.db.index;

import com.solberix.spider.db.basic.DBModelInfo;

public interface IndexInfo extends DBModelInfo {
    Type getType();

    String getColumnName();

    enum Type{
        BITMAP{
            @Override
            public String toString(){
                return "BITMAP";
            }
        }
    }
}

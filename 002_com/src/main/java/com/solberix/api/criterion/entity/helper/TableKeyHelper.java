/*
 * Returns a table's key: its name, or the decimal string of its hashCode when StringUtils finds
 * the name empty.
 */
package com.solberix.api.criterion.entity.helper;

import com.solberix.api.criterion.Table;
import com.solberix.utils.StringUtils;

public class TableKeyHelper {
    public static String key(Table table){
        if(StringUtils.isEmpty(table.getTableName())){
            return table.hashCode() + "";
        }
        return table.getTableName();
    }
}

/*
 * Produces alias and table-name strings for generated queries: random temporary aliases, and
 * counter-based table names for nodes that have no name of their own.
 */
package com.solberix.selector.translator.utils;

import com.solberix.selector.translator.helper.IndexCounter;
import com.fr.config.utils.RandomUtils;

public class AliasUtils {
    /**
     * 生成随机的别名
     */
    public static String randomTempAlias() {
        // The result has the form TEMP(id), where id comes from RandomUtils.randomId(10).
        return "TEMP(" + RandomUtils.randomId(10) + ")";
    }

    public static String createTableName(IndexCounter counter) {
        return "t" + counter.Count();
    }

    public static String createTableName(IndexCounter counter, String tableName) {
        String newTableName;
        // A non-null name is returned as is. The counter's Count() is called only when the name is
        // null, giving "t" followed by the count.
        if (tableName == null) {
            // 上级算子的别名可能为空
            newTableName = AliasUtils.createTableName(counter);
        } else {
            newTableName = tableName;
        }
        return newTableName;
    }

}

/*
 * Declares dictionary index stream lookup by column index, optionally under a Function.
 */
package com.solberix.spider.db.table;

import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.zcube.column.dic.index.DicIndexStream;

public interface DicIndexStreamReadable {
    DicIndexStream getDicIndexStream(int col);

    DicIndexStream getDicIndexStream(Function function, int col);
}

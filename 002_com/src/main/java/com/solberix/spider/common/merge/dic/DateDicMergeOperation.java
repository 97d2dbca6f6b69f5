/*
 * Dictionary merge for java.sql.Date columns. Merged keys are gathered in a list in the order the
 * loser tree emits them.
 */
package com.solberix.spider.common.merge.dic;

import com.solberix.spider.common.struct.columnar.DateDicColumnar;
import com.solberix.spider.common.struct.columnar.DicColumnar;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class DateDicMergeOperation extends AbstractDicMergeOperation {
    private List<Date> keys;

    @Override
    protected DicColumnar createEmpty() {
        return DateDicColumnar.empty();
    }

    @Override
    protected void initKeyList() {
        keys = new ArrayList<>();
    }

    @Override
    protected void addKey(Object key) {
        // The cast fails for any key that is not a Date.
        keys.add((Date) key);
    }

    @Override
    protected DicColumnar getResult(int[] index) {
        // The list is copied into an exactly sized array before the DateDicColumnar is built with
        // the remapped indices.
        return DateDicColumnar.create(keys.toArray(new Date[keys.size()]), index);
    }
}

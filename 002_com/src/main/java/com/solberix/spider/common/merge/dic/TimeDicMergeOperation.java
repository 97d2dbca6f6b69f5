/*
 * Dictionary merge for java.sql.Time columns. Merged keys are gathered in a list in the order the
 * loser tree emits them.
 */
package com.solberix.spider.common.merge.dic;

import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.TimeDicColumnar;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class TimeDicMergeOperation extends AbstractDicMergeOperation {
    private List<Time> keys;

    @Override
    protected DicColumnar createEmpty() {
        return TimeDicColumnar.empty();
    }

    @Override
    protected void initKeyList() {
        keys = new ArrayList<>();
    }

    @Override
    protected void addKey(Object key) {
        // The cast fails for any key that is not a Time.
        keys.add((Time) key);
    }

    @Override
    protected DicColumnar getResult(int[] index) {
        // The list is copied into an exactly sized array before the TimeDicColumnar is built with
        // the remapped indices.
        return TimeDicColumnar.create(keys.toArray(new Time[keys.size()]), index);
    }
}

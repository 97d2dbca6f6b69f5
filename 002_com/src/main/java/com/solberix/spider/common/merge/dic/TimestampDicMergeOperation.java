/*
 * Dictionary merge for java.sql.Timestamp columns. Merged keys are gathered in a list, which
 * initKeyList replaces for each merge.
 */
package com.solberix.spider.common.merge.dic;

import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.TimestampDicColumnar;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class TimestampDicMergeOperation extends AbstractDicMergeOperation {
    private List<Timestamp> keys;

    @Override
    protected DicColumnar createEmpty() {
        return TimestampDicColumnar.empty();
    }

    @Override
    protected void initKeyList() {
        keys = new ArrayList<>();
    }

    @Override
    protected void addKey(Object key) {
        // The cast fails for any key that is not a Timestamp.
        keys.add((Timestamp) key);
    }

    @Override
    protected DicColumnar getResult(int[] index) {
        // The list is copied into an exactly sized array before the TimestampDicColumnar is built
        // with the remapped row indices.
        return TimestampDicColumnar.create(keys.toArray(new Timestamp[keys.size()]), index);
    }
}

/*
 * Dictionary merge for boolean columns. Merged keys collect in a BooleanList, which initKeyList
 * replaces for each merge.
 */
package com.solberix.spider.common.merge.dic;

import com.solberix.base.list.BooleanList;
import com.solberix.spider.common.struct.columnar.BoolDicColumnar;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.IntDicColumnar;

public class BoolDicMergeOperation extends AbstractDicMergeOperation {
    private BooleanList keys;

    @Override
    protected DicColumnar createEmpty() {
        return IntDicColumnar.empty();
    }

    @Override
    protected void initKeyList() {
        keys = new BooleanList();
    }

    @Override
    protected void addKey(Object key) {
        // Keys arrive from the loser tree as Object, so any non-Boolean key fails the cast.
        keys.add((Boolean) key);
    }

    @Override
    protected DicColumnar getResult(int[] index) {
        // The key array and the remapped row indices form the BoolDicColumnar.
        return BoolDicColumnar.create(keys.toArray(), index);
    }
}

/*
 * Dictionary merge for int columns. Merged keys accumulate in a primitive IntList, which
 * initKeyList replaces for each merge.
 */
package com.solberix.spider.common.merge.dic;

import com.solberix.base.list.IntList;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.IntDicColumnar;
import com.solberix.utils.CastUtils;

public class IntDicMergeOperation extends AbstractDicMergeOperation {
    private IntList keys;

    @Override
    protected DicColumnar createEmpty() {
        return IntDicColumnar.empty();
    }

    @Override
    protected void initKeyList() {
        keys = new IntList();
    }

    @Override
    protected void addKey(Object key) {
        // Keys come from the loser tree as Object and are converted through CastUtils.toInt before
        // storage.
        keys.add(CastUtils.toInt(key));
    }

    @Override
    protected DicColumnar getResult(int[] index) {
        // The key array and the remapped row indices form the result.
        return IntDicColumnar.create(keys.toArray(), index);
    }
}

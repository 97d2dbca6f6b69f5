/*
 * Dictionary merge for long columns. Merged keys accumulate in a primitive LongList, which
 * initKeyList replaces for each merge.
 */
package com.solberix.spider.common.merge.dic;

import com.solberix.base.list.LongList;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.LongDicColumnar;
import com.solberix.utils.CastUtils;

public class LongDicMergeOperation extends AbstractDicMergeOperation {
    private LongList keys;

    @Override
    protected DicColumnar createEmpty() {
        return LongDicColumnar.empty();
    }

    @Override
    protected void initKeyList() {
        keys = new LongList();
    }

    @Override
    protected void addKey(Object key) {
        // Keys come from the loser tree as Object and are converted through CastUtils.toLong
        // before storage.
        keys.add(CastUtils.toLong(key));
    }

    @Override
    protected DicColumnar getResult(int[] index) {
        // The key array and the remapped row indices form the result.
        return LongDicColumnar.create(keys.toArray(), index);
    }
}

/*
 * Dictionary merge for float columns. Merged keys accumulate in a primitive FloatList, which
 * initKeyList replaces for each merge.
 */
package com.solberix.spider.common.merge.dic;

import com.solberix.base.list.FloatList;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.FloatDicColumnar;
import com.solberix.utils.CastUtils;

public class FloatDicMergeOperation extends AbstractDicMergeOperation {
    private FloatList keys;

    @Override
    protected DicColumnar createEmpty() {
        return FloatDicColumnar.empty();
    }

    @Override
    protected void initKeyList() {
        keys = new FloatList();
    }

    @Override
    protected void addKey(Object key) {
        // Keys come from the loser tree as Object and are converted through CastUtils.toFloat
        // before storage.
        keys.add(CastUtils.toFloat(key));
    }

    @Override
    protected DicColumnar getResult(int[] index) {
        // The key array and the remapped row indices form the result.
        return FloatDicColumnar.create(keys.toArray(), index);
    }
}

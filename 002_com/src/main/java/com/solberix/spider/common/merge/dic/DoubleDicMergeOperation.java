/*
 * Dictionary merge for double columns. Merged keys accumulate in a primitive DoubleList, which
 * initKeyList replaces for each merge.
 */
package com.solberix.spider.common.merge.dic;

import com.solberix.base.list.DoubleList;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.DoubleDicColumnar;
import com.solberix.utils.CastUtils;

public class DoubleDicMergeOperation extends AbstractDicMergeOperation {
    private DoubleList keys;

    @Override
    protected DicColumnar createEmpty() {
        return DoubleDicColumnar.empty();
    }

    @Override
    protected void initKeyList() {
        keys = new DoubleList();
    }

    @Override
    protected void addKey(Object key) {
        keys.add(CastUtils.toDouble(key));
    }

    @Override
    protected DicColumnar getResult(int[] index) {
        // The key array and the remapped row indices form the result.
        return DoubleDicColumnar.create(keys.toArray(), index);
    }
}

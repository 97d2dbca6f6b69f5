/*
 * Dictionary merge for String columns. Merged keys are gathered in a list in the order the loser
 * tree emits them.
 */
package com.solberix.spider.common.merge.dic;

import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.StringDicColumnar;

import java.util.ArrayList;
import java.util.List;

public class StringDicMergeOperation extends AbstractDicMergeOperation {
    private List<String> keys;

    @Override
    protected DicColumnar createEmpty() {
        return StringDicColumnar.empty();
    }

    @Override
    protected void initKeyList() {
        keys = new ArrayList<>();
    }

    @Override
    protected void addKey(Object key) {
        // The cast fails for any key that is not a String.
        keys.add((String) key);
    }

    @Override
    protected DicColumnar getResult(int[] index) {
        // The list is copied into an exactly sized array before the StringDicColumnar is built.
        return StringDicColumnar.create(keys.toArray(new String[keys.size()]), index);
    }
}

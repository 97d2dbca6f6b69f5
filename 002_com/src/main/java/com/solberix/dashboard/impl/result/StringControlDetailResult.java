/*
 * Turns a tree of string values into one page of a string control's value list. init runs once
 * from the constructor and treats times as a page number with 100 rows per page; when times is 0
 * or less it takes every row. It fixes rowSize and hasNext, and getResult then lists the equalList
 * values first, followed by that page's tree values.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Tree;
import com.solberix.foundation.api.structure.result.BIStringControlDetailResult;
import com.solberix.foundation.api.structure.result.StringControlResult;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ValueTransformUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class StringControlDetailResult implements BIStringControlDetailResult {
    private Tree tree;
    private int times;
    private List<String> equalList;
    private int rowSize;
    private boolean hasNext;

    public StringControlDetailResult(Tree tree, int times) {
        this(tree, times, new ArrayList<String>());
    }

    public StringControlDetailResult(Tree tree, int times, List<String> equalList) {
        this.tree = tree;
        this.times = times;
        this.equalList = equalList;
        init();
    }

    private void init() {
        int treeSize = this.getTreeSize();
        this.hasNext = false;
        // For times > 0 the page covers rows (times-1)*100 up to times*100; for example, times 2
        // with 150 rows gives offset 200 and rowSize 100+150-200 = 50, with hasNext false.
        if (this.times > 0) {
            int offset = this.times * 100;
            if (treeSize < offset) {
                this.rowSize = 100 + treeSize - offset;
            } else if (treeSize == offset) {
                this.rowSize = 100;
            } else {
                this.rowSize = 100;
                // hasNext is set only when rows remain past this page; exactly 200 rows with times
                // 2 fills the page but leaves hasNext false.
                this.hasNext = true;
            }
        } else {
            this.rowSize = treeSize;
        }
    }

    @Override
    public int rowSize() {
        // Counts the equalList entries on top of the tree rows on this page.
        return this.rowSize + CollectionUtils.length(this.equalList);
    }

    private int getTreeSize() {
        // A null tree counts as 0 rows, so for times of 1 or less rowSize becomes 0 and setValue
        // never reads the tree.
        return NullUtils.isNull(this.tree) ? 0 : this.tree.getSize();
    }

    @Override
    public StringControlResult getResult() {
        StringControlResult stringControlResult = new StringControlResult();
        // Values are built when either the tree has rows or equalList is non-empty; otherwise the
        // result is an empty list with hasNext false.
        if (!(NullUtils.isNull(tree) || tree.getSize() == 0) || !CollectionUtils.isEmpty(equalList)) {
            setHasNext(stringControlResult);
            setValue(stringControlResult);
            return stringControlResult;
        } else {
            getEmptyResult(stringControlResult);
            return stringControlResult;
        }
    }

    private void getEmptyResult(StringControlResult stringControlResult) {
        stringControlResult.setHasNext(false);
        stringControlResult.setValue(new ArrayList<String>());
    }

    private void setHasNext(StringControlResult stringControlResult) {
        stringControlResult.setHasNext(this.hasNext);
    }

    private void setValue(StringControlResult stringControlResult) {
        int offset = 0;
        if (times > 0) {
            // This is the same start row init used, so times 2 starts reading at tree index 100.
            offset = (times - 1) * 100;

        }
        List<String> values = new ArrayList<String>();
        for (String equalValue : equalList) {
            values.add(ValueTransformUtils.getDataValueFromObject(equalValue).toString());
        }
        for (int i = 0; i < rowSize; i++) {
            Object value = tree.getNode(i + offset).getValue();
            if (!NullUtils.isNull(value)) {
                values.add(ValueTransformUtils.getDataValueFromObject(value).toString());
            } else {
                // A null node value keeps its place as a null entry, so the list stays aligned
                // with the tree rows.
                values.add(null);
            }
        }
        stringControlResult.setValue(values);
    }

    @Override
    public ResultType getResultType() {
        return ResultType.STRING;
    }
}

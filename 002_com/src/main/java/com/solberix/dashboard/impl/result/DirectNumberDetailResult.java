/*
 * Turns the node values of a Tree into strings for a number control, one page of 100 at a time.
 * times is the page number counting from 1, and 0 or less returns the whole tree in one result
 * with hasNext false. init computes the row count and the next-page flag once, and getResult reads
 * them when building a NumberControlResult.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Tree;
import com.solberix.foundation.api.structure.result.BINumberDetailResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.NumberControlResult;
import com.solberix.utils.ValueTransformUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class DirectNumberDetailResult implements BINumberDetailResult {
    private Tree tree;
    private int times;
    private int rowSize;
    private boolean hasNext;

    public DirectNumberDetailResult(Tree tree, int times) {
        this.tree = tree;
        this.times = times;
        init();
    }

    /**
     * 按每页 100 条计算当前页的行数和是否还有下一页
     */
    private void init() {
        // Example with 250 nodes: page 2 gives offset 200, which is below 250, so 100 rows and
        // hasNext true. Page 3 gives offset 300, so 100 + 250 - 300 = 50 rows. A page past the end
        // gives a negative count, such as -150 for 50 nodes on page 3, and setValue then adds no
        // values.
        int treeSize = getTreeSize();
        hasNext = false;
        if(times > 0) {
            int offset = times * 100;
            if(treeSize < offset) {
                rowSize = 100 + treeSize - offset;
            } else if(treeSize == offset) {
                rowSize = 100;
            } else {
                rowSize = 100;
                hasNext = true;
            }
        } else {
            rowSize = treeSize;
        }
    }

    @Override
    public int rowSize() {
        return rowSize;
    }

    private int getTreeSize() {
        return NullUtils.isNull(tree) ? 0 : tree.getSize();
    }

    @Override
    public NumberControlResult getResult() {
        NumberControlResult numberControlResult = new NumberControlResult();
        // A null or empty tree answers with no values and hasNext false, whatever the page.
        if (!NullUtils.isNull(tree) && tree.getSize() != 0) {
            setHasNext(numberControlResult);
            setValue(numberControlResult);
            return numberControlResult;
        } else {
            getEmptyResult(numberControlResult);
            return numberControlResult;
        }
    }

    private void getEmptyResult(NumberControlResult numberControlResult) {
        numberControlResult.setHasNext(false);
        numberControlResult.setValue(new ArrayList<String>());
    }

    private void setHasNext(NumberControlResult numberControlResult) {
        numberControlResult.setHasNext(hasNext);
    }

    private void setValue(NumberControlResult numberControlResult) {
        // Start index of the page, for example 200 for page 3, used together with rowSize from
        // init. Values that NullUtils treats as null stay null; the rest go through
        // getDataValueFromObjectForExpend and then toString.
        int offset = 0;
        if(times > 0) {
            offset = (times - 1) * 100;
        }
        List<String> values = new ArrayList<String>();
        for(int i = 0; i < rowSize; i++) {
            Object value=tree.getNode(i + offset).getValue();
            if (!NullUtils.isNull(value)){
                values.add(ValueTransformUtils.getDataValueFromObjectForExpend(value).toString());
            } else {
                values.add(null);
            }
        }
        numberControlResult.setValue(values);
    }

    @Override
    public BIResult.ResultType getResultType() {
        return BIResult.ResultType.STRING;
    }
}

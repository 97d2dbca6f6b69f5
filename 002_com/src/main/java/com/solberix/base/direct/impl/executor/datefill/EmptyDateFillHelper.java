/*
 * Maps fill positions one-to-one onto the tree's real children and adds no fill nodes. The size is
 * the tree's size, read once at construction; every index is real and keeps its number, and a
 * value lookup always answers Constants.Null.INT.
 */
package com.solberix.base.direct.impl.executor.datefill;

import com.solberix.api.model.Tree;
import com.solberix.constant.Constants;

/**
 * 日期填充的帮助类，用于帮助计算日期填充后的相关信息
 */


public class EmptyDateFillHelper implements DateFillHelper {
    private int size;
    public EmptyDateFillHelper(Tree tree) {
        this.size = tree.getSize();
    }

    @Override
    public int getIndex(Object value) {
        return Constants.Null.INT;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public boolean containIndex(int index) {
        return true;
    }

    @Override
    public int getRealIndex(int fillIndex) {
        return fillIndex;
    }

    @Override
    public boolean isFillNode(Object value) {
        return false;
    }

    @Override
    public Object createFillNodeValue(int index) {
        return null;
    }
}

/*
 * Identity helper for unfilled levels: size equals the tree's size, every index is real and maps
 * to itself, and no value is ever a fill value.
 */
package com.solberix.base.spider.fill;

import com.solberix.api.model.Tree;
import com.solberix.constant.Constants;

public class EmptyDateFillHelper implements DateFillHelper {

    private int size = 0;

    public EmptyDateFillHelper(Tree tree) {
        this.size = tree.getSize();
    }

    @Override
    public int getIndex(Object number) {
        // Returns the Constants.Null.INT marker, since values have no computed position here.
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
    public int getRealIndex(int index) {
        return index;
    }

    //空实现的填充节点不会被使用到
    @Override
    public boolean isFillNode(Object value){
        return false;
    }

    @Override
    public Object createFillNodeValue(int index){
        return null;
    }
}

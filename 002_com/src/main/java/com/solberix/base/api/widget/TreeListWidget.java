/*
 * Tree list control cloned through TreeWidget with a new instance.
 */
package com.solberix.base.api.widget;

/**
 * 树形列表控件
 */
public class TreeListWidget extends TreeWidget {

    @Override
    public TreeListWidget clone() {
        return super.clone(new TreeListWidget());
    }
}

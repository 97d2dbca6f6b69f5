/*
 * Tree dropdown control cloned through TreeWidget with a new instance.
 */
package com.solberix.base.api.widget;

/**
 * 树形下拉控件
 */
public class TreeControlWidget extends TreeWidget {

    @Override
    public TreeControlWidget clone() {
        return super.clone(new TreeControlWidget());
    }
}

/*
 * Tree label control that carries direct tree label options and passes them to its clone.
 */
package com.solberix.base.api.widget;

import com.solberix.base.api.widget.options.DirectTreeLabelOptions;

/**
 * 树形标签控件
 */
public class TreeLabelControlWidget extends ControllerWidget {
    private DirectTreeLabelOptions treeOptions;

    public DirectTreeLabelOptions getTreeOptions() {
        return treeOptions;
    }

    public TreeLabelControlWidget setTreeOptions(DirectTreeLabelOptions treeOptions) {
        this.treeOptions = treeOptions;
        return this;
    }

    @Override
    public TreeLabelControlWidget clone() {
        // The clone receives the same DirectTreeLabelOptions reference, so changes to those
        // options show in both widgets.
        return super.clone(new TreeLabelControlWidget()).setTreeOptions(treeOptions);
    }
}

/*
 * Abstract base for tree controls that adds tree options to equality, hashing and cloning.
 */
package com.solberix.base.api.widget;

import com.solberix.base.api.widget.options.TreeOptions;
import com.fr.stable.AssistUtils;

/**
 * 树形控件的抽象类
 */
public abstract class TreeWidget extends ControllerWidget {
    private TreeOptions treeOptions;

    public TreeWidget setTreeOptions(TreeOptions treeOptions) {
        this.treeOptions = treeOptions;
        return this;
    }

    public TreeOptions getTreeOptions() {
        return treeOptions;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof accepts any TreeWidget subclass, so this test alone does not tell a
        // TreeControlWidget from a TreeListWidget; treeOptions must match as well.
        return o instanceof TreeWidget && super.equals(o)
                && AssistUtils.equals(treeOptions, ((TreeWidget) o).treeOptions);
    }

    @Override
    public int hashCode() {
        // Mixes treeOptions into the parent hash, the same field equals compares.
        return AssistUtils.hashCode(super.hashCode(), treeOptions);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    protected <W extends TreeWidget> W clone(final W treeWidget) {
        // The clone shares this widget's treeOptions reference.
        super.clone(treeWidget).setTreeOptions(treeOptions);
        return treeWidget;
    }
}

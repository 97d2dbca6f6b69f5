/*
 * Builds a tree list widget from a tree list definition. Its options bean goes through the shared
 * tree parser once, in the constructor, so a null bean raises EngineException before any widget
 * exists. create then runs update and attaches that cached TreeOptions instance.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.TreeListWidget;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeListBean;
import com.solberix.dashboard.api.widget.control.tree.FineTreeListWidget;

public class TreeListWidgetCreator extends TreeWidgetCreator<TreeListBean, FineTreeListWidget> {
    private TreeOptions treeOptions;

    public TreeListWidgetCreator(FineTreeListWidget fineTreeListWidget) {
        super(fineTreeListWidget);
        this.treeOptions = parseTreeOptionsBean(fineTreeListWidget.getTreeOptionsBean());
    }

    @Override
    public TreeOptions getTreeOptions() {
        return treeOptions;
    }

    @Override
    public TreeListWidget create() throws FineEngineException {
        TreeListWidget treeListWidget = new TreeListWidget();
        update(treeListWidget);
        treeListWidget.setTreeOptions(getTreeOptions());
        return treeListWidget;
    }
}

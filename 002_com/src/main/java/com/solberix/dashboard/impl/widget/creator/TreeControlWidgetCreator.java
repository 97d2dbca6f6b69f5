/*
 * Builds a tree control widget. The tree options are parsed once, in the constructor, from the
 * definition's options bean, so a missing bean fails construction with EngineException. create
 * runs the inherited update and then attaches that same cached options object to every widget it
 * makes.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.TreeControlWidget;
import com.solberix.base.api.widget.options.TreeOptions;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeWidgetBean;
import com.solberix.dashboard.api.widget.control.tree.FineTreeWidget;

public class TreeControlWidgetCreator extends TreeWidgetCreator<TreeWidgetBean, FineTreeWidget> {
    private TreeOptions treeOptions;

    public TreeControlWidgetCreator(FineTreeWidget fineWidget) {
        super(fineWidget);
        this.treeOptions = parseTreeOptionsBean(fineWidget.getTreeOptionsBean());
    }

    @Override
    public TreeOptions getTreeOptions() {
        return treeOptions;
    }

    @Override
    public TreeControlWidget create() throws FineEngineException {
        TreeControlWidget treeControlWidget = new TreeControlWidget();
        update(treeControlWidget);
        treeControlWidget.setTreeOptions(getTreeOptions());
        return treeControlWidget;
    }
}

/*
 * Builds a tree label control widget carrying direct options that hold the floor count and the
 * nested selected-value lists. The options bean is read once, in the constructor, so a null bean
 * stops construction with EngineException. create runs update and then hands the cached options
 * object to each widget.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.TreeLabelControlWidget;
import com.solberix.base.api.widget.options.DirectTreeLabelOptions;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelOptionsBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelWidgetBean;
import com.solberix.dashboard.api.widget.control.tree.FineTreeLabelWidget;
import com.solberix.exception.EngineException;
import com.solberix.utils.data.NullUtils;

import java.util.List;

public class TreeLabelControlWidgetCreator extends ControllerWidgetCreator<TreeLabelWidgetBean, FineTreeLabelWidget> {

    private DirectTreeLabelOptions treeOptions;

    public TreeLabelControlWidgetCreator(FineTreeLabelWidget treeControllerWidget) {
        super(treeControllerWidget);
        this.treeOptions = parseTreeOptionsBean(treeControllerWidget.getOptions().getTreeOptions());
    }

    /**
     * Copies only floors and selectedValues from the bean. When NullUtils.isNull reports the bean
     * as null, an EngineException with the message "empty treeOptions" is thrown instead of
     * returning null.
     */
    public DirectTreeLabelOptions parseTreeOptionsBean(TreeLabelOptionsBean treeOptions) {
        if (!NullUtils.isNull(treeOptions)) {
            int floors = treeOptions.getFloors();
            List<List<String>> selectedValues = treeOptions.getSelectedValues();
            return new DirectTreeLabelOptions(floors, selectedValues);
        } else {
            throw new EngineException("empty treeOptions");
        }
    }

    /**
     * Returns the instance built in the constructor; the bean is not read again.
     */
    public DirectTreeLabelOptions getTreeOptions() {
        return treeOptions;
    }

    @Override
    public TreeLabelControlWidget create() throws FineEngineException {
        TreeLabelControlWidget treeLabelControlWidget = new TreeLabelControlWidget();
        update(treeLabelControlWidget);
        treeLabelControlWidget.setTreeOptions(getTreeOptions());
        return treeLabelControlWidget;
    }
}

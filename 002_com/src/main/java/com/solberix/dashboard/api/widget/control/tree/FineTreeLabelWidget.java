/*
 * A tree label widget built on the table widget base rather than the tree control base. It
 * resolves label options from the bean, using the bean's own options or a default whose selection
 * wraps the bean's value via CollectionUtils.ensureNotNull, and serves floors and selected paths
 * from the inner options bean. Selected values are lists of string lists, unlike the map used by
 * the tree controls.
 */
package com.solberix.dashboard.api.widget.control.tree;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelOptions;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelOptionsBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class FineTreeLabelWidget extends AbstractTableWidget<TreeLabelWidgetBean> {
    private TreeLabelOptions options;

    public FineTreeLabelWidget() {
    }

    public FineTreeLabelWidget(final TreeLabelWidgetBean bean) {
        super(bean);
        options = getTreeOptions(bean);
    }

    public TreeLabelOptions getOptions() {
        return options;
    }

    private TreeLabelOptions getTreeOptions(final TreeLabelWidgetBean bean) {
        if (bean.getOptions() != null) {
            return bean.getOptions();
        }
        // Unlike the tree control default, no type is set on these default options.
        TreeLabelOptions options = new TreeLabelOptions();
        TreeLabelOptionsBean optionsBean = new TreeLabelOptionsBean();
        optionsBean.setSelectedValues(CollectionUtils.ensureNotNull(bean.getValue()));
        options.setTreeOptions(optionsBean);
        return options;
    }

    public int getFloors() {
        // Reads through options on each call, so it requires the bean constructor to have run and
        // the options to hold an inner bean.
        return options.getTreeOptions().getFloors();
    }

    public List<List<String>> getSelectedValues() {
        return options.getTreeOptions().getSelectedValues();
    }

    @Override
    public int getType() {
        return 38;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        // The static type of this picks the visitor's FineTreeLabelWidget overload.
        return visitor.visit(this);
    }
}

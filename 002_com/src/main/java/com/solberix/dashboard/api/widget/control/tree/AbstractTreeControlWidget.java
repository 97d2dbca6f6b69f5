/*
 * Base for tree control widgets: resolves tree options from the bean at construction, keeps both
 * the options and their inner options bean, and answers floor, selected-value, request-type and
 * page queries from them. If the bean carries no options, a default set is built around the bean's
 * selected values. The no-arg constructor leaves both option fields null, so getFloors,
 * getSelectedValues and getPage need the bean constructor to have run.
 */
package com.solberix.dashboard.api.widget.control.tree;

import com.solberix.dashboard.api.bean.widget.control.tree.TreeOptions;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeOptionsBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTreeControlWidget<T extends TreeWidgetBean> extends AbstractTableWidget<T>{
    private TreeOptions treeOptions;
    private TreeOptionsBean treeOptionsBean;

    public AbstractTreeControlWidget() {
    }

    public AbstractTreeControlWidget(final T bean) {
        super(bean);
        initTreeWidget(bean);
    }

    private void initTreeWidget(T bean){
        treeOptions = getTreeOptions(bean);
        // Reads the inner bean from the options just resolved, either the bean's own or the
        // default built below.
        treeOptionsBean = this.treeOptions.getTreeOptions();
    }

    /**
     * Uses the bean's options, or builds default options of type 4 from the bean's selected value.
     */
    private TreeOptions getTreeOptions(final T bean) {
        if (bean.getOptions() != null) {
            return bean.getOptions();
        }
        TreeOptions options = new TreeOptions();
        // Both the outer options and the inner bean get type 4, so getReqType reports 4 for
        // defaulted options.
        options.setType(4);
        TreeOptionsBean optionsBean = new TreeOptionsBean();
        // A null bean value becomes an empty HashMap, so the default options never hold a null
        // selection map.
        final Map<?, ?> selectedValue = bean.getValue() == null ? new HashMap<>() : bean.getValue();
        optionsBean.setSelectedValues(selectedValue);
        optionsBean.setType(4);
        options.setTreeOptions(optionsBean);
        return options;
    }

    public TreeOptions getTreeOptions() {
        return treeOptions;
    }

    public TreeOptionsBean getTreeOptionsBean() {
        return treeOptionsBean;
    }

    @Override
    public String getWidgetName(){
        // Name and id come from the inherited value field, not from the tree options.
        return value.getName();
    }

    @Override
    public String getWidgetId(){
        return value.getWid();
    }

    public List<FineDimension> getDimensions() {
        try {
            return getDimensionList();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return new ArrayList<FineDimension>();
    }

    public int getFloors() {
        // Requires treeOptionsBean, set only by the bean constructor.
        return treeOptionsBean.getFloors();
    }

    public Map<?, ?> getSelectedValues() {
        return treeOptionsBean.getSelectedValues();
    }

    public int getReqType() {
        // With null options, as after the no-arg constructor, this returns 0.
        if (treeOptions != null) {
            return treeOptions.getType();
        }
        return 0;
    }

    @Override
    public int getPage() {
        // Requires treeOptions to be set; the page is read straight from it.
        return treeOptions.getPage();
    }
}

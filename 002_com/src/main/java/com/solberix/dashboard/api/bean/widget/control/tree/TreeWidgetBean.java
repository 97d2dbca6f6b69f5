/*
 * Tree control widget with type code 34 and parent of TreeListBean: it holds a TreeOptions
 * wrapper, a sync configuration, a raw Map value, a sort string and the allowPassDefault flag, and
 * it dispatches itself to a visitor.
 */
package com.solberix.dashboard.api.bean.widget.control.tree;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.control.AbstractControlWidgetBean;

import java.util.Map;

public class TreeWidgetBean extends AbstractControlWidgetBean {

    private TreeOptions options;
    /**
     * This is a raw Map, so Jackson fills it with untyped nested maps and lists, unlike the
     * list-of-lists value of TreeLabelWidgetBean.
     */
    private Map value;
    private TreeConf config;
    private String sort;
    private boolean allowPassDefault;

    @Override
    public int getType() {
        return 34;
    }

    public TreeConf getConfig() {
        return config;
    }

    public void setConfig(TreeConf config) {
        this.config = config;
    }

    public TreeOptions getOptions() {
        return options;
    }

    public void setOptions(TreeOptions options) {
        this.options = options;
    }

    public Map getValue() {
        return value;
    }

    public void setValue(Map value) {
        this.value = value;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean getAllowPassDefault() {
        return allowPassDefault;
    }

    public void setAllowPassDefault(boolean allowPassDefault) {
        this.allowPassDefault = allowPassDefault;
    }

    /**
     * TreeListBean overrides this so that its visitor call is resolved with its own static type
     * rather than this class.
     */
    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

/*
 * Tree label control widget with type code 38: it holds its options wrapper, a sync configuration,
 * a selected value stored as a list of string lists, and the allowPassDefault flag, and it
 * dispatches itself to a visitor.
 */
package com.solberix.dashboard.api.bean.widget.control.tree;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.control.AbstractControlWidgetBean;

import java.util.List;

public class TreeLabelWidgetBean extends AbstractControlWidgetBean {
    private TreeLabelOptions options;

    private List<List<String>> value;
    private TreeConf config;
    private boolean allowPassDefault;

    public TreeConf getConfig() {
        return config;
    }

    public void setConfig(TreeConf config) {
        this.config = config;
    }

    public TreeLabelOptions getOptions() {
        return options;
    }

    public void setOptions(TreeLabelOptions options) {
        this.options = options;
    }

    @Override
    public int getType() {
        return 38;
    }

    public List<List<String>> getValue() {
        return value;
    }

    public void setValue(List<List<String>> value) {
        this.value = value;
    }

    /**
     * The getter uses a get prefix instead of is, and Jackson still maps it to the same
     * allowPassDefault property as the setter.
     */
    public boolean getAllowPassDefault() {
        return allowPassDefault;
    }

    public void setAllowPassDefault(boolean allowPassDefault) {
        this.allowPassDefault = allowPassDefault;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

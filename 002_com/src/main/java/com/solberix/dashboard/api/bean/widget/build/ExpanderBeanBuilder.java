/*
 * Copies an existing ExpanderBean's children, id, text, type flag and value into a fresh
 * ExpanderBean when the builder is constructed. Void setters then overwrite single properties, and
 * build returns that same instance.
 */
package com.solberix.dashboard.api.bean.widget.build;

import com.solberix.dashboard.api.bean.widget.expander.ExpanderBean;

import java.util.List;

public class ExpanderBeanBuilder {

    /**
     * Created together with the builder, so the target is always a separate object from the bean
     * given to the constructor.
     */
    private ExpanderBean expanderBean = new ExpanderBean();

    public ExpanderBeanBuilder(ExpanderBean expanderBean) {
        init(expanderBean);
    }

    private void init(ExpanderBean expanderBean) {
        setChildren(expanderBean.getChildren());
        setdId(expanderBean.getdId());
        setText(expanderBean.getText());
        setType(expanderBean.isType());
        setValue(expanderBean.getValue());
    }

    public void setType(boolean type) {
        expanderBean.setType(type);
    }

    public void setdId(String dId) {
        expanderBean.setdId(dId);
    }

    public void setChildren(List<ExpanderBean> children) {
        expanderBean.setChildren(children);
    }

    public void setValue(List<List<ExpanderBean>> value) {
        expanderBean.setValue(value);
    }

    public void setText(String text) {
        expanderBean.setText(text);
    }

    /**
     * Returns the held instance, not a copy, so setter calls made after build still change the
     * bean already returned.
     */
    public ExpanderBean build() {
        return expanderBean;
    }
}

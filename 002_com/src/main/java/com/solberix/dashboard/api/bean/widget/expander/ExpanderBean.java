/*
 * Node of a recursive structure: each ExpanderBean carries a flag, text and a dId, child nodes of
 * the same type, and a value made of lists of nodes. Null fields are left out of written JSON and
 * unknown keys are ignored on read. The primitive type flag is always written and defaults to
 * false.
 */
package com.solberix.dashboard.api.bean.widget.expander;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExpanderBean {
    private boolean type;
    private String text;
    private String dId;
    private List<ExpanderBean> children;
    private List<List<ExpanderBean>> value;

    public ExpanderBean() {
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public void setChildren(List<ExpanderBean> children) {
        this.children = children;
    }

    public void setValue(List<List<ExpanderBean>> value) {
        this.value = value;
    }

    public boolean isType() {
        return type;
    }

    public String getdId() {
        return dId;
    }

    public List<ExpanderBean> getChildren() {
        return children;
    }

    public List<List<ExpanderBean>> getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

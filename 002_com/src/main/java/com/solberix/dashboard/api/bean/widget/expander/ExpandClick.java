/*
 * Records one click on a table node as plain data. expand is a primitive boolean, so a click read
 * from JSON without that key reads as not opening. The value list is kept as given, not copied.
 */
package com.solberix.dashboard.api.bean.widget.expander;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * 表格中点击展开/收起的节点: the dimension, the path of values to the node and whether it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpandClick {

    private String dId;
    private List<String> value;
    private boolean expand;

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

}

/*
 * One entry of a custom string grouping: an id, a value string and the list of
 * StringCustomDetailsItemBean items under it, bound from JSON with unknown keys ignored.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.string;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StringCustomDetailsBean {
    /**
     * A missing content key leaves the list null.
     */
    private List<StringCustomDetailsItemBean> content;
    private String id;
    private String value;

    public void setContent(List<StringCustomDetailsItemBean> content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<StringCustomDetailsItemBean> getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}

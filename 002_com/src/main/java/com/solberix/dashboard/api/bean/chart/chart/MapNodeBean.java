/*
 * Value object for one node of a tree, linked to its parent through pid. It also carries display
 * text and a value. create and clone set all four strings. equals and hashCode cover the same four
 * fields, so nodes can be compared or deduplicated in hash-based sets.
 */
package com.solberix.dashboard.api.bean.chart.chart;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class MapNodeBean {
    private String id;
    /**
     * In JSON the parent id appears as "pId", not as the Java property name pid.
     */
    @JsonProperty("pId")
    private String pid;
    private String text;
    private String value;

    public static MapNodeBean create(String id, String pid, String text, String value) {
        MapNodeBean bean = new MapNodeBean();
        bean.setId(id);
        bean.setPid(pid);
        bean.setText(text);
        bean.setValue(value);
        return bean;
    }

    /**
     * All fields are Strings, so the copy shares no mutable state with the original.
     */
    public MapNodeBean clone() {
        MapNodeBean clone = new MapNodeBean();
        clone.setId(this.id);
        clone.setPid(this.pid);
        clone.setText(this.text);
        clone.setValue(this.value);
        return clone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Nodes are equal only when all four strings match. Two nodes with the same id but different
     * parents or text are therefore not equal.
     */
    public boolean equals(Object obj) {
        return obj instanceof MapNodeBean
                && AssistUtils.equals(id, ((MapNodeBean) obj).id)
                && AssistUtils.equals(pid, ((MapNodeBean) obj).pid)
                && AssistUtils.equals(text, ((MapNodeBean) obj).text)
                && AssistUtils.equals(value, ((MapNodeBean) obj).value);
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{id, pid, text, value});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

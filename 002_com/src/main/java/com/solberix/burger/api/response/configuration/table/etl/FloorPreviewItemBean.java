/*
 * Filled only through setters. equals and hashCode use all three fields. clone copies name and
 * length directly and passes the sample list through BeanCloneUtils.clone, so the list is never
 * reused as the same field reference.
 */
package com.solberix.burger.api.response.configuration.table.etl;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * One level of a parent-child preview: its name, its id length and sample values.
 */
public class FloorPreviewItemBean implements Bean {
    private String name;
    /**
     * An int that defaults to 0. Nothing checks it against the strings held in data.
     */
    private int length;
    /**
     * Stored as given, not copied. Null is allowed, and later changes by the caller show through.
     */
    private List<String> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FloorPreviewItemBean
                && AssistUtils.equals(name, ((FloorPreviewItemBean) o).name)
                && AssistUtils.equals(length, ((FloorPreviewItemBean) o).length)
                && AssistUtils.equals(data, ((FloorPreviewItemBean) o).data);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, length, data);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FloorPreviewItemBean clone() {
        FloorPreviewItemBean bean = new FloorPreviewItemBean();
        bean.setName(name);
        bean.setLength(length);
        bean.setData(BeanCloneUtils.clone(data));
        return bean;
    }
}

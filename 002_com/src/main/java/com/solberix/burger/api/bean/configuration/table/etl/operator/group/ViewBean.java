/*
 * Holds a group step's layout as two lists of ids: the dimensions, and the summarised fields.
 * Equality, hashing and cloning cover both lists.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * The group step's layout: the ids of the dimensions and of the summarised fields.
 */
public class ViewBean implements Bean {
    /**
     * Ids of the dimensions the step groups by; views holds the ids of the summarised fields.
     */
    private List<String> dimension;
    private List<String> views;

    public List<String> getDimension() {
        return dimension;
    }

    public void setDimension(List<String> dimension) {
        this.dimension = dimension;
    }

    public List<String> getViews() {
        return views;
    }

    public void setViews(List<String> views) {
        this.views = views;
    }

    @Override
    public boolean equals(Object o) {
        // Both lists must match for two layouts to be equal.
        return o instanceof ViewBean
                && AssistUtils.equals(dimension, ((ViewBean) o).dimension)
                && AssistUtils.equals(views, ((ViewBean) o).views);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension, views);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ViewBean clone() {
        ViewBean bean = new ViewBean();
        // Each list goes through BeanCloneUtils.clone instead of being assigned directly; the
        // strings in it need no copying because strings are immutable.
        bean.setDimension(BeanCloneUtils.clone(dimension));
        bean.setViews(BeanCloneUtils.clone(views));
        return bean;
    }
}

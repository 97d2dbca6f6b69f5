/*
 * Holds a group operation's configuration: dimensions keyed by string in insertion order, a
 * string-to-string select field map, and a ViewBean. Both maps start empty rather than null, so a
 * new bean can be filled without setting them first. Equality, hashing and cloning cover the two
 * maps and the view.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;

public class GroupValueBean implements Bean {
    /**
     * LinkedHashMap keeps insertion order for iteration, but its equals ignores order, so two maps
     * holding the same entries in a different order compare equal.
     */
    private LinkedHashMap<String, DimensionValueBean> dimensions = new LinkedHashMap<>();
    private LinkedHashMap<String, String> selectFieldMap = new LinkedHashMap<>();
    private ViewBean view;

    public LinkedHashMap<String, DimensionValueBean> getDimensions() {
        return dimensions;
    }

    public void setDimensions(LinkedHashMap<String, DimensionValueBean> dimensions) {
        this.dimensions = dimensions;
    }

    public ViewBean getView() {
        return view;
    }

    public void setView(ViewBean view) {
        this.view = view;
    }

    public LinkedHashMap<String, String> getSelectFieldMap() {
        return selectFieldMap;
    }

    public void setSelectFieldMap(LinkedHashMap<String, String> selectFieldMap) {
        this.selectFieldMap = selectFieldMap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupValueBean && AssistUtils.equals(dimensions, ((GroupValueBean) o).dimensions)
                && AssistUtils.equals(selectFieldMap, ((GroupValueBean) o).selectFieldMap)
                && AssistUtils.equals(view, ((GroupValueBean) o).view);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimensions, selectFieldMap, view);
    }

    @Override
    public GroupValueBean clone() {
        GroupValueBean bean = new GroupValueBean();
        // Dimensions go through cloneBeans as a map of beans, the select map through clone and the
        // view through cloneBean. The setters replace the new bean's default empty maps.
        bean.setDimensions(BeanCloneUtils.cloneBeans(dimensions));
        bean.setSelectFieldMap(BeanCloneUtils.clone(selectFieldMap));
        bean.setView(BeanCloneUtils.cloneBean(view));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

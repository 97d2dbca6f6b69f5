/*
 * Holds two lists of selected names. Both are typed as ArrayList rather than List, so the setters
 * accept only that class and its subclasses. clone copies both lists itself instead of using
 * BeanCloneUtils.
 */
package com.solberix.burger.api.response.configuration.table.etl;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;

/**
 * The groups and packages selected.
 */
public class SelectedGroupPackResponseBean implements Bean {
    /**
     * Because of the concrete type, a list from Arrays.asList or List.of has to be wrapped in a
     * new ArrayList before it can be set.
     */
    private ArrayList<String> selectGroup;
    private ArrayList<String> selectPack;

    public ArrayList<String> getSelectGroup() {
        return selectGroup;
    }

    public void setSelectGroup(ArrayList<String> selectGroup) {
        this.selectGroup = selectGroup;
    }

    public ArrayList<String> getSelectPack() {
        return selectPack;
    }

    public void setSelectPack(ArrayList<String> selectPack) {
        this.selectPack = selectPack;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectedGroupPackResponseBean
                && AssistUtils.equals(selectGroup, ((SelectedGroupPackResponseBean) o).selectGroup)
                && AssistUtils.equals(selectPack, ((SelectedGroupPackResponseBean) o).selectPack);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(selectGroup, selectPack);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SelectedGroupPackResponseBean clone() {
        SelectedGroupPackResponseBean bean = new SelectedGroupPackResponseBean();
        // new ArrayList<>(selectGroup) builds a separate list with the same String elements.
        // Adding to or removing from the clone's list leaves this bean's list unchanged. The null
        // check keeps a null list as null, since the copy constructor would throw
        // NullPointerException on it.
        bean.setSelectGroup(selectGroup == null ? null : new ArrayList<>(selectGroup));
        bean.setSelectPack(selectPack == null ? null : new ArrayList<>(selectPack));
        return bean;
    }
}

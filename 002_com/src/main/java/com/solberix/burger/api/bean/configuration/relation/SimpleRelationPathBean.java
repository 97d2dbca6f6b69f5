/*
 * Describes a relation path as an ordered list of relation beans plus an enabled flag, and can be
 * built in one step through create. The list and the flag both count for equality and hashing, so
 * the same path with a different flag is a different bean.
 */
package com.solberix.burger.api.bean.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A relation path as the relations along it, and whether it is in use.
 */
public class SimpleRelationPathBean implements Bean {
    private List<SimpleRelationBean> path;
    /**
     * Defaults to false, so a bean built by the no-argument constructor starts disabled.
     */
    private boolean enable;

    public List<SimpleRelationBean> getPath() {
        return path;
    }

    public void setPath(List<SimpleRelationBean> path) {
        this.path = path;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public static SimpleRelationPathBean create(List<SimpleRelationBean> path, boolean enable) {
        SimpleRelationPathBean bean = new SimpleRelationPathBean();
        bean.setPath(path);
        bean.setEnable(enable);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleRelationPathBean
                && AssistUtils.equals(path, ((SimpleRelationPathBean) o).path)
                && AssistUtils.equals(enable, ((SimpleRelationPathBean) o).enable);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(path, enable);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleRelationPathBean clone() {
        SimpleRelationPathBean bean = new SimpleRelationPathBean();
        // The relations are beans, so the list goes through cloneBeans rather than the plain
        // clone.
        bean.setPath(BeanCloneUtils.cloneBeans(path));
        bean.setEnable(enable);
        return bean;
    }
}

/*
 * Holds an ordered list of SimpleRelationBean steps together with an editable flag and an int
 * state, where 1 means enabled and 0 means disabled. The full constructor turns a boolean into
 * that int, isEnabled reads it back, and equals, hashCode and clone all cover the same three
 * fields.
 */
package com.solberix.burger.api.bean.configuration.relation;

import com.solberix.burger.api.bean.property.Editable;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SimpleRelationPath implements Editable, Bean {
    private List<SimpleRelationBean> path;
    private boolean editable;
    private int type;
    /**
     * State codes stored in type; the no-argument constructor leaves type at 0, so a fresh
     * instance reports as disabled.
     */
    private static int disble = 0;
    private static int enable = 1;

    public SimpleRelationPath(List<SimpleRelationBean> path, boolean isDisable, boolean editable) {
        this.path = path;
        // Inverted mapping: isDisable true stores 0 and false stores 1, so passing true makes
        // isEnabled return false.
        this.type = isDisable ? disble : enable;
        this.editable = editable;
    }

    public SimpleRelationPath() {
    }

    public List<SimpleRelationBean> getPath() {
        return path;
    }

    public void setPath(List<SimpleRelationBean> path) {
        this.path = path;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * True only for type 1; any other value set through setType, such as 2, also counts as not
     * enabled.
     */
    public boolean isEnabled() {
        return this.type == enable;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, editable, path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleRelationPath
                && AssistUtils.equals(type, ((SimpleRelationPath) o).type)
                && AssistUtils.equals(editable, ((SimpleRelationPath) o).editable)
                && AssistUtils.equals(path, ((SimpleRelationPath) o).path)
                ;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleRelationPath clone() {
        SimpleRelationPath bean = new SimpleRelationPath();
        bean.setEditable(editable);
        bean.setPath(BeanCloneUtils.cloneBeans(this.path));
        bean.setType(this.type);
        return bean;
    }
}

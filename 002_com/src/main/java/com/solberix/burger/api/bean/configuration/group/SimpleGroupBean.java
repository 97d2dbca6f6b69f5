/*
 * Holds a group record: an id, a name, a creation time, a list of package beans, two flags and a
 * list of child groups of the same type, so one instance can be the root of a nested tree.
 * Equality and hashing cover all seven fields, and clone builds a fresh instance field by field
 * through the setters.
 */
package com.solberix.burger.api.bean.configuration.group;

import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.burger.api.bean.property.Editable;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SimpleGroupBean implements Bean, Editable {
    private String id;
    private String name;
    private long initTime;
    private List<SimplePackageBean> packs;
    private boolean editable;
    private boolean myAnalysis;
    /**
     * Child groups of this same class; null until setGroups is called, because neither constructor
     * assigns it.
     */
    private List<SimpleGroupBean> groups;

    /**
     * Leaves editable and myAnalysis false and groups null; the packs list is stored as the
     * caller's own reference.
     */
    public SimpleGroupBean(String id, String name, long initTime, List<SimplePackageBean> packs) {
        this.id = id;
        this.name = name;
        this.initTime = initTime;
        this.packs = packs;
    }

    /**
     * Every field starts at its default: null references, zero initTime and false flags; clone
     * starts from this constructor and then fills each field in.
     */
    public SimpleGroupBean() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    public void setMyAnalysis(boolean myAnalysis) {
        this.myAnalysis = myAnalysis;
    }

    public List<SimpleGroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<SimpleGroupBean> groups) {
        this.groups = groups;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public List<SimplePackageBean> getPacks() {
        return packs;
    }

    public void setPacks(List<SimplePackageBean> packs) {
        this.packs = packs;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument, or one of another class, fails the instanceof test and yields false;
        // otherwise all seven fields must match, the same set hashCode combines, so equals and
        // hashCode stay in step.
        return o instanceof SimpleGroupBean
                && AssistUtils.equals(this.initTime, ((SimpleGroupBean) o).initTime)
                && AssistUtils.equals(this.editable, ((SimpleGroupBean) o).editable)
                && AssistUtils.equals(this.id, ((SimpleGroupBean) o).id)
                && AssistUtils.equals(this.name, ((SimpleGroupBean) o).name)
                && AssistUtils.equals(this.packs, ((SimpleGroupBean) o).packs)
                && AssistUtils.equals(this.myAnalysis, ((SimpleGroupBean) o).myAnalysis)
                && AssistUtils.equals(this.groups, ((SimpleGroupBean) o).groups);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, initTime, packs, editable, myAnalysis, groups);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleGroupBean clone() {
        SimpleGroupBean groupBean = new SimpleGroupBean();
        groupBean.setId(this.id);
        groupBean.setEditable(this.editable);
        groupBean.setName(this.name);
        groupBean.setInitTime(this.initTime);
        // Both lists go through BeanCloneUtils.cloneBeans rather than being assigned directly; the
        // String fields are shared, and because Strings are immutable neither bean can change them
        // for the other.
        groupBean.setPacks(BeanCloneUtils.cloneBeans(this.packs));
        groupBean.setMyAnalysis(this.myAnalysis);
        groupBean.setGroups(BeanCloneUtils.cloneBeans(this.groups));
        return groupBean;
    }
}

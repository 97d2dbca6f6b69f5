/*
 * Describes one node in a tree of groups: an id, a name, a long time value and a flag. It also
 * holds a list of TableChooseEditorPackageBean and a list of further TableChooseEditorGroupBean
 * children. equals and hashCode compare both child lists as whole values alongside the four scalar
 * fields. clone passes both lists to BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.response.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class TableChooseEditorGroupBean implements Bean {

    private String id;
    private String name;
    private long initTime;
    private List<TableChooseEditorPackageBean> packs;
    /**
     * Holds child groups of the same type, so a group can contain subgroups to any depth.
     */
    private List<TableChooseEditorGroupBean> groups;
    private boolean myAnalysis;

    /**
     * Stores packs and groups by reference without copying them, unlike
     * TableChooseEditorPackageBean.create, which copies its table list. Callers that keep
     * modifying these lists change this group.
     */
    public static TableChooseEditorGroupBean create(String id, String name, long initTime, List<TableChooseEditorPackageBean> packs, List<TableChooseEditorGroupBean> groups, boolean myAnalysis) {
        TableChooseEditorGroupBean bean = new TableChooseEditorGroupBean();
        bean.setId(id);
        bean.setInitTime(initTime);
        bean.setName(name);
        bean.setPacks(packs);
        bean.setGroups(groups);
        bean.setMyAnalysis(myAnalysis);
        return bean;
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

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public List<TableChooseEditorPackageBean> getPacks() {
        return packs;
    }

    public void setPacks(List<TableChooseEditorPackageBean> packs) {
        this.packs = packs;
    }

    public List<TableChooseEditorGroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<TableChooseEditorGroupBean> groups) {
        this.groups = groups;
    }

    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    public void setMyAnalysis(boolean myAnalysis) {
        this.myAnalysis = myAnalysis;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableChooseEditorGroupBean
                && AssistUtils.equals(id, ((TableChooseEditorGroupBean) o).id)
                && AssistUtils.equals(name, ((TableChooseEditorGroupBean) o).name)
                && AssistUtils.equals(initTime, ((TableChooseEditorGroupBean) o).initTime)
                && AssistUtils.equals(packs, ((TableChooseEditorGroupBean) o).packs)
                && AssistUtils.equals(groups, ((TableChooseEditorGroupBean) o).groups)
                && AssistUtils.equals(myAnalysis, ((TableChooseEditorGroupBean) o).myAnalysis);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the six fields equals compares, including both child lists, so equal
        // groups hash alike.
        return AssistUtils.hashCode(id, name, initTime, packs, groups, myAnalysis);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableChooseEditorGroupBean clone() {
        TableChooseEditorGroupBean clone = new TableChooseEditorGroupBean();
        clone.setId(id);
        clone.setInitTime(initTime);
        clone.setName(name);
        // The id, name, time and flag are immutable or primitive and are copied directly. Only the
        // two lists go through BeanCloneUtils.cloneBeans.
        clone.setPacks(BeanCloneUtils.cloneBeans(packs));
        clone.setGroups(BeanCloneUtils.cloneBeans(groups));
        clone.setMyAnalysis(myAnalysis);
        return clone;
    }
}

/*
 * Carries a package's identity and ownership through a resource migration: id, name, owning user
 * name, creation time, version, a personal-analysis flag and its group names. All seven fields
 * take part in equals, hashCode and clone, so two beans describe the same package state only when
 * every field matches, version and creation time included. Scalars and strings are copied as is,
 * and only the group name list goes through BeanCloneUtils.
 */
package com.solberix.burger.api.bean.configuration.migration;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A package as carried in a resource migration: its identity, owner and the groups it belongs to.
 */
public class PackageMigrationBean implements Bean {
    private String id;
    private String name;
    private String userName;
    /**
     * Creation time as a long; its unit is not fixed here, and it stays 0 until set.
     */
    private long createTime;
    /**
     * Version number, compared in equals like any other field, so the same package at two versions
     * is not equal.
     */
    private long version;
    /**
     * Flag stored and compared as is; no other field here depends on it.
     */
    private boolean myAnalysis;
    /**
     * Group names as given; the setter keeps the caller's list, and null is allowed.
     */
    private List<String> groupNames;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    public void setMyAnalysis(boolean myAnalysis) {
        this.myAnalysis = myAnalysis;
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    public void setGroupNames(List<String> groupNames) {
        this.groupNames = groupNames;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageMigrationBean
                && AssistUtils.equals(id, ((PackageMigrationBean) o).id)
                && AssistUtils.equals(name, ((PackageMigrationBean) o).name)
                && AssistUtils.equals(userName, ((PackageMigrationBean) o).userName)
                && AssistUtils.equals(createTime, ((PackageMigrationBean) o).createTime)
                && AssistUtils.equals(version, ((PackageMigrationBean) o).version)
                && AssistUtils.equals(myAnalysis, ((PackageMigrationBean) o).myAnalysis)
                && AssistUtils.equals(groupNames, ((PackageMigrationBean) o).groupNames);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, userName, createTime, version, myAnalysis, groupNames);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PackageMigrationBean clone() {
        PackageMigrationBean bean = new PackageMigrationBean();
        bean.setId(id);
        bean.setName(name);
        bean.setUserName(userName);
        bean.setCreateTime(createTime);
        bean.setVersion(version);
        bean.setMyAnalysis(myAnalysis);
        bean.setGroupNames(BeanCloneUtils.clone(groupNames));
        return bean;
    }
}

/*
 * Package group value object. It is normally assembled through its Builder, which alone can set
 * the time, version, flag and lists.
 */
package com.solberix.common.api.vo.group;

import com.solberix.common.api.vo.VO;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of packages. A group knows its parent group id, the ids of its sub groups and of the
 * packages directly in it. Built with {@link Builder}.
 */
public class FinePackageGroup implements VO {
    private String id;
    private String name;
    private String pid;
    private String ownerId;
    private long initTime;
    private long version;
    private boolean myAnalysis;
    /**
     * Both lists start empty, and the Builder's list setters never leave them null.
     */
    private List<String> packageIds = new ArrayList<>();
    private List<String> subGroups = new ArrayList<>();

    /**
     * id, name, pid and ownerId also have public setters; the other fields have only getters.
     */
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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public long getInitTime() {
        return initTime;
    }

    public long getVersion() {
        return version;
    }

    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    /**
     * Returns the live list, so callers can change the group's contents through it.
     */
    public List<String> getPackageIds() {
        return packageIds;
    }

    public List<String> getSubGroups() {
        return subGroups;
    }

    public static class Builder {
        /**
         * The Builder fills one instance and build returns that same object. Further setter calls
         * after build therefore change the group already handed out, and a second build returns
         * the same object.
         */
        private final FinePackageGroup group = new FinePackageGroup();

        public Builder setId(String id) {
            group.id = id;
            return this;
        }

        public Builder setName(String name) {
            group.name = name;
            return this;
        }

        public Builder setPid(String pid) {
            group.pid = pid;
            return this;
        }

        public Builder setOwnerId(String ownerId) {
            group.ownerId = ownerId;
            return this;
        }

        public Builder setInitTime(long initTime) {
            group.initTime = initTime;
            return this;
        }

        public Builder setVersion(long version) {
            group.version = version;
            return this;
        }

        public Builder setMyAnalysis(boolean myAnalysis) {
            group.myAnalysis = myAnalysis;
            return this;
        }

        public Builder setPackageIds(List<String> packageIds) {
            // Copies the given list, so later changes to the caller's list do not reach the group;
            // null gives an empty list.
            group.packageIds = packageIds == null ? new ArrayList<String>() : new ArrayList<>(packageIds);
            return this;
        }

        public Builder setSubGroups(List<String> subGroups) {
            group.subGroups = subGroups == null ? new ArrayList<String>() : new ArrayList<>(subGroups);
            return this;
        }

        /**
         * No checks are made, so unset fields stay null, zero or false.
         */
        public FinePackageGroup build() {
            return group;
        }
    }
}

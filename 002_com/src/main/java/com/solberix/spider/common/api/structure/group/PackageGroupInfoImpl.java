/*
 * Mutable package group, normally filled through its Builder, which is the only way to set the id
 * and the my-analysis flag. Both id lists start empty. The setters replace the lists rather than
 * copy them, so a group shares its lists with whoever passed them in, and the getters hand out the
 * live lists. equals and hashCode cover every field, lists included, so editing a group held in a
 * hash set or as a map key changes its hash.
 */
package com.solberix.spider.common.api.structure.group;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain package group, built with its Builder.
 */
public class PackageGroupInfoImpl implements PackageGroupInfo {
    private String id;
    private String name;
    private String pid;
    /**
     * Starts as an empty list, so a group never given package ids returns an empty list rather
     * than null.
     */
    private List<String> packageIds = new ArrayList<String>();
    private List<String> subGroupIds = new ArrayList<String>();
    private boolean myAnalysis;
    private long initTime;
    private long version;
    private String ownerId;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPid() {
        return pid;
    }

    @Override
    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public List<String> getPackageIds() {
        // Returns the stored list itself, so adding to it changes this group directly.
        return packageIds;
    }

    @Override
    public void setPackageIds(List<String> packageIds) {
        this.packageIds = packageIds;
    }

    @Override
    public List<String> getSubGroupIds() {
        return subGroupIds;
    }

    @Override
    public void setSubGroupIds(List<String> subGroupIds) {
        this.subGroupIds = subGroupIds;
    }

    @Override
    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    @Override
    public long getInitTime() {
        return initTime;
    }

    @Override
    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    @Override
    public long getVersion() {
        return version;
    }

    @Override
    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageGroupInfoImpl
                && AssistUtils.equals(id, ((PackageGroupInfoImpl) o).id)
                && AssistUtils.equals(name, ((PackageGroupInfoImpl) o).name)
                && AssistUtils.equals(pid, ((PackageGroupInfoImpl) o).pid)
                && AssistUtils.equals(packageIds, ((PackageGroupInfoImpl) o).packageIds)
                && AssistUtils.equals(subGroupIds, ((PackageGroupInfoImpl) o).subGroupIds)
                && myAnalysis == ((PackageGroupInfoImpl) o).myAnalysis
                && initTime == ((PackageGroupInfoImpl) o).initTime
                && version == ((PackageGroupInfoImpl) o).version
                && AssistUtils.equals(ownerId, ((PackageGroupInfoImpl) o).ownerId);
    }

    @Override
    public int hashCode() {
        // The hash includes the mutable lists and the time values, so it changes whenever the
        // group is edited.
        return AssistUtils.hashCode(id, name, pid, packageIds, subGroupIds, myAnalysis, initTime, version, ownerId);
    }

    /**
     * Writes each value directly into one PackageGroupInfoImpl instead of keeping separate builder
     * state.
     */
    public static class Builder {
        private final PackageGroupInfoImpl info = new PackageGroupInfoImpl();

        public Builder setId(String id) {
            info.id = id;
            return this;
        }

        public Builder setName(String name) {
            info.name = name;
            return this;
        }

        public Builder setPid(String pid) {
            info.pid = pid;
            return this;
        }

        public Builder setPackageIds(List<String> packageIds) {
            info.packageIds = packageIds;
            return this;
        }

        /**
         * Sets the child group id list; the group's own setter for the same list is
         * setSubGroupIds.
         */
        public Builder setSubGroups(List<String> subGroupIds) {
            info.subGroupIds = subGroupIds;
            return this;
        }

        public Builder setMyAnalysis(boolean myAnalysis) {
            info.myAnalysis = myAnalysis;
            return this;
        }

        public Builder setInitTime(long initTime) {
            info.initTime = initTime;
            return this;
        }

        public Builder setVersion(long version) {
            info.version = version;
            return this;
        }

        public Builder setOwnerId(String ownerId) {
            info.ownerId = ownerId;
            return this;
        }

        /**
         * Returns the same instance the setters filled, not a copy. A setter called after build
         * changes the group already returned, and a second build returns that same object.
         */
        public PackageGroupInfoImpl build() {
            return info;
        }
    }
}

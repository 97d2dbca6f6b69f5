/*
 * Model of one package: id, name, owning user, parent group, table ids, creation time, version,
 * my-analysis flag and kind. Outside the nested Builder, only the group id and the table id list
 * can change, through their setters; every other value is fixed by the constructor or the Builder.
 * equals and hashCode use all nine values, while toString shows only id, name and tables.
 */
package com.solberix.spider.common.api.structure.pack;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A package of the business model: its tables, owner, group and kind.
 */
public class PackageInfo {
    private String id;
    private String name;
    private String userId;
    private String groupPid;
    /**
     * Starts as an empty list, and packType starts as NORMAL, so an object from either constructor
     * has no null list or kind unless a setter passes null.
     */
    private List<String> tableIds = new ArrayList<String>();
    private long createTime;
    private long version;
    private boolean myAnalysis;
    private PackType packType = PackType.NORMAL;

    /**
     * Sets only name and id, in that order. User and group stay null, the times and version stay
     * 0, and the kind stays NORMAL.
     */
    public PackageInfo(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Used only by the Builder, both for its working copy and for each built result.
     */
    private PackageInfo() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupPid() {
        return groupPid;
    }

    public void setGroupPid(String groupPid) {
        this.groupPid = groupPid;
    }

    public List<String> getTableIds() {
        // Returns the live list, so adding table ids to it changes the package and its hash.
        return tableIds;
    }

    public void setTableIds(List<String> tableIds) {
        this.tableIds = tableIds;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getVersion() {
        return version;
    }

    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    public PackType getPackType() {
        return packType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageInfo
                && AssistUtils.equals(id, ((PackageInfo) o).id)
                && AssistUtils.equals(name, ((PackageInfo) o).name)
                && AssistUtils.equals(userId, ((PackageInfo) o).userId)
                && AssistUtils.equals(groupPid, ((PackageInfo) o).groupPid)
                && AssistUtils.equals(tableIds, ((PackageInfo) o).tableIds)
                && createTime == ((PackageInfo) o).createTime
                && version == ((PackageInfo) o).version
                && myAnalysis == ((PackageInfo) o).myAnalysis
                && packType == ((PackageInfo) o).packType;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, userId, groupPid, tableIds, createTime, version, myAnalysis, packType);
    }

    @Override
    public String toString() {
        return "PackageInfo{" + id + ", " + name + ", tables=" + tableIds + "}";
    }

    /**
     * Keeps a private working PackageInfo. The setters write into it, and build copies its values
     * into a fresh object.
     */
    public static class Builder {
        private final PackageInfo info = new PackageInfo();

        /**
         * Copies every value of the given package; the table id list is copied too.
         */
        public Builder setPackageInfo(PackageInfo other) {
            info.id = other.id;
            info.name = other.name;
            info.userId = other.userId;
            info.groupPid = other.groupPid;
            // The list is copied, so later changes to the source package's tables do not reach the
            // builder. A null list becomes an empty one.
            info.tableIds = other.tableIds == null ? new ArrayList<String>() : new ArrayList<String>(other.tableIds);
            info.createTime = other.createTime;
            info.version = other.version;
            info.myAnalysis = other.myAnalysis;
            info.packType = other.packType;
            return this;
        }

        public Builder setId(String id) {
            info.id = id;
            return this;
        }

        public Builder setName(String name) {
            info.name = name;
            return this;
        }

        public Builder setUserId(String userId) {
            info.userId = userId;
            return this;
        }

        public Builder setGroupPid(String groupPid) {
            info.groupPid = groupPid;
            return this;
        }

        public Builder setTableIds(List<String> tableIds) {
            // Stores the list as given, without the copy that setPackageInfo makes.
            info.tableIds = tableIds;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            info.createTime = createTime;
            return this;
        }

        public Builder setVersion(long version) {
            info.version = version;
            return this;
        }

        public Builder setMyAnalysis(boolean myAnalysis) {
            info.myAnalysis = myAnalysis;
            return this;
        }

        /**
         * Passing null leaves the kind null instead of the NORMAL default.
         */
        public Builder setPackType(PackType packType) {
            info.packType = packType;
            return this;
        }

        public PackageInfo build() {
            PackageInfo result = new PackageInfo();
            result.id = info.id;
            result.name = info.name;
            result.userId = info.userId;
            result.groupPid = info.groupPid;
            // Only the reference is copied, so every object built from this Builder shares one
            // table id list with the builder and with each other. The other values are primitives,
            // strings or an enum.
            result.tableIds = info.tableIds;
            result.createTime = info.createTime;
            result.version = info.version;
            result.myAnalysis = info.myAnalysis;
            result.packType = info.packType;
            return result;
        }
    }
}

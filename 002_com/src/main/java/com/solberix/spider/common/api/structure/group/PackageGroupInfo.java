/*
 * Mutable contract for a package group: name, parent, member package ids, child group ids, owner
 * and time values. The id and the my-analysis flag have getters only.
 */
package com.solberix.spider.common.api.structure.group;

import java.util.List;

/**
 * A group of packages. Groups nest: pid is the parent group, subGroupIds the children.
 */
public interface PackageGroupInfo {

    String getId();

    String getName();

    void setName(String name);

    String getPid();

    void setPid(String pid);

    List<String> getPackageIds();

    void setPackageIds(List<String> packageIds);

    List<String> getSubGroupIds();

    void setSubGroupIds(List<String> subGroupIds);

    boolean isMyAnalysis();

    long getInitTime();

    void setInitTime(long initTime);

    long getVersion();

    void setVersion(long version);

    String getOwnerId();

    void setOwnerId(String ownerId);
}

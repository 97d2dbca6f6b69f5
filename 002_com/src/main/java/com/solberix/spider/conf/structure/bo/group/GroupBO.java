/*
 * Declares one package group: its id, name, creation time and parent id, its packages and
 * sub-groups, and the changes that can be made to it. Each change reports success as a boolean and
 * signals a missing group config by exception.
 */
package com.solberix.spider.conf.structure.bo.group;

import com.solberix.spider.conf.exception.ConfigException;
import com.solberix.spider.conf.exception.GroupConfigAbsentException;
import com.solberix.spider.conf.structure.bo.pack.PackageBO;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;

import java.util.List;
import java.util.Optional;

public interface GroupBO {

    String getGroupId();

    String getGroupName();

    long getCreateTime();

    /**
     * Packages and sub-groups are returned as separate lists of BO objects.
     */
    List<PackageBO> getPackageBOList();

    /**
     * This throws the broad ConfigException, unlike deleteOnlyGroup, which throws only
     * GroupConfigAbsentException.
     */
    boolean delete() throws ConfigException;

    boolean deleteOnlyGroup() throws GroupConfigAbsentException;

    boolean update() throws GroupConfigAbsentException;

    /**
     * Like delete, this may fail with any ConfigException, not only an absent group.
     */
    boolean addTo() throws ConfigException;

    boolean rename(String newName) throws GroupConfigAbsentException;

    List<GroupBO> getSubGroupBOList();

    /**
     * Lets callers check for the group config before the calls that throw
     * GroupConfigAbsentException.
     */
    boolean isConfigExist();

    String getPid();

    /**
     * The result is an Optional, so callers must handle the case where no group info is present.
     */
    Optional<PackageGroupInfo> getPackageGroup();

    /**
     * This throws GroupConfigAbsentException when a group config is missing.
     */
    boolean moveGroup(GroupBO targetGroup) throws GroupConfigAbsentException;

}

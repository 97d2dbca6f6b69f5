/*
 * Gives access to package groups as GroupBO objects, one at a time or as a full list.
 */
package com.solberix.spider.conf.structure.bo.group;

import com.solberix.spider.common.api.structure.group.PackageGroupInfo;

import java.util.List;

/**
 * Group lookup by id or info object, plus all groups.
 */
public interface GroupsBO {
    GroupBO group(String groupId);

    GroupBO group(PackageGroupInfo groupInfo);

    List<GroupBO> getAllGroupBO();

}

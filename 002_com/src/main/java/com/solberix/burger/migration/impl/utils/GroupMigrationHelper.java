/*
 * Looks up a group's name in the current configuration by its id and writes it onto
 * FinePackageGroup objects. updateGroupConfigName changes the given groups in place and returns
 * the same list. A group whose configured name is empty keeps its old name.
 */
package com.solberix.burger.migration.impl.utils;

import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.utils.StringUtils;

import java.util.List;

public class GroupMigrationHelper {

    public static String getGroupConfigName(String groupId) {
        return ConfManager.group(groupId).getGroupName();
    }

    public static List<FinePackageGroup> updateGroupConfigName(List<FinePackageGroup> groups) {
        for (FinePackageGroup group : groups) {
            String groupConfigName = getGroupConfigName(group.getId());
            if (StringUtils.isNotEmpty(groupConfigName)) {
                group.setName(groupConfigName);
            }
        }
        return groups;
    }
}

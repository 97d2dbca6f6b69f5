/*
 * Builds group business objects that all share the session config bundle given to the constructor.
 * A group comes either from an id or from a PackageGroupInfo that is already loaded. getAllGroupBO
 * reads every group from the bundle's group session and wraps each one through the
 * PackageGroupInfo overload.
 */
package com.solberix.spider.conf.internalimp.bo.group;

import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.group.GroupBO;
import com.solberix.spider.conf.structure.bo.group.GroupsBO;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Factory for group business objects over one session config bundle.
 */
public class GroupsBOImpl implements GroupsBO {

    /**
     * Shared by every BO this factory creates; it is set once in the constructor and never
     * reassigned here.
     */
    private SessionConfigBundle configBundle;

    public GroupsBOImpl(SessionConfigBundle configBundle) {
        this.configBundle = configBundle;
    }

    @Override
    public GroupBO group(final String groupId) {
        // Reads the group from the session. An unknown id gives a BO with an empty group instead
        // of an error.
        return new GroupBOImpl(groupId, configBundle);
    }

    @Override
    public GroupBO group(final PackageGroupInfo group) {
        return new GroupBOImpl(group, configBundle);
    }

    @Override
    public List<GroupBO> getAllGroupBO() {
        List<PackageGroupInfo> allGroups = configBundle.getManagerBundle().getGroupSession().getAllGroups();
        // One BO per stored group, each wrapping the stored object without a second lookup.
        return allGroups.stream().map(this::group).collect(Collectors.toList());
    }
}

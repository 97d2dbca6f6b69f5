/*
 * Serializable carrier for the id of a changed group.
 */
package com.solberix.common.api.vo.pack;

import com.solberix.common.api.vo.VO;

/**
 * A group changed by a configuration operation.
 */
public class GroupChangeDTO implements VO {
    private String groupId;

    /**
     * Leaves groupId null until setGroupId is called.
     */
    public GroupChangeDTO() {
    }

    public GroupChangeDTO(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Same as the one-argument constructor.
     */
    public static GroupChangeDTO create(String groupId) {
        return new GroupChangeDTO(groupId);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}

/*
 * Request body holding one parent identifier, read from JSON key "pId" into the field pid.
 * Equality, hash code and clone all compare or copy only that value.
 */
package com.solberix.burger.api.request.configuration.pack;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class GroupMoveRequestBean implements Bean {
    /**
     * The annotation binds the mixed-case JSON key "pId", which differs from the lower-case name
     * the getPid accessor would otherwise give.
     */
    @JsonProperty("pId")
    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof GroupMoveRequestBean && AssistUtils.equals(this.pid,
                ((GroupMoveRequestBean) o).pid));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(pid);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public GroupMoveRequestBean clone() {
        GroupMoveRequestBean clone = new GroupMoveRequestBean();
        clone.setPid(this.pid);
        return clone;
    }
}

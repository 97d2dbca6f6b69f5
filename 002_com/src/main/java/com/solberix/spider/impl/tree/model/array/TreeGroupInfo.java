/*
 * Value object for a list of group values: equality and hash come from the list contents through
 * AssistUtils, so two instances with equal lists act as the same map key.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class TreeGroupInfo {
    private final List<Object> info;

    public TreeGroupInfo(List<Object> info) {
        this.info = CollectionUtils.copy(info);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TreeGroupInfo
                && AssistUtils.equals(info, ((TreeGroupInfo) o).info);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(info);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

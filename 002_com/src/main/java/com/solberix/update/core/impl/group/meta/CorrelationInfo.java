/*
 * Holds the set of table IDs that a group's tables are related to, with equality and hashing based
 * only on that set.
 */
package com.solberix.update.core.impl.group.meta;

import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.Set;

public class CorrelationInfo implements Serializable{
    private static final long serialVersionUID = -4203266136800740822L;
    private Set<String> relatedTables;

    /**
     * Keeps the caller's set by reference without copying; instances can only be built through
     * create.
     */
    private CorrelationInfo(Set<String> relatedTables) {
        this.relatedTables = relatedTables;
    }

    public static CorrelationInfo create(Set<String> relatedTables) {
        return new CorrelationInfo(relatedTables);
    }

    public Set<String> getRelatedTables() {
        return relatedTables;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CorrelationInfo && AssistUtils.equals(relatedTables, ((CorrelationInfo) obj).relatedTables);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(relatedTables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}

/*
 * Immutable pair of a table id and its display alias, built by the config adapter's entry lookups;
 * equality and hashing cover both fields, so two entries with the same id but different aliases
 * are distinct keys in maps and sets.
 */
package com.solberix.common.impl.cell.user.platform;

import com.fr.stable.AssistUtils;

public class EntryBasicInfo {
    private final String id;
    private final String alias;

    public EntryBasicInfo(String id, String alias) {
        this.id = id;
        this.alias = alias;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntryBasicInfo &&
                AssistUtils.equals(this.id, ((EntryBasicInfo) o).id) &&
                AssistUtils.equals(this.alias, ((EntryBasicInfo) o).alias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.id, this.alias);
    }
}

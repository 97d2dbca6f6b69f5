/*
 * Immutable-reference value object for complex entity creation, built only through the nested
 * `Builder` because the constructor is private. The getters return the stored collections
 * directly. Builder defaults are an empty set, an empty list, and null for the root table,
 * creator, preview flag and context.
 */
package com.solberix.direct.common.api.datasource.entity.build;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComplexEntityCreatorProperty {
    private String rootTable;
    /**
     * Entry IDs that no relation path reaches; the builder defaults this to an empty immutable
     * set, never null.
     */
    private Set<String> unPathedEntryInfoIds;
    private List<RelationPathTree> attachPaths;
    private TableEntityCreator tableEntityCreator;
    /**
     * Boxed, so there are three states, and null is the builder default rather than false.
     */
    private Boolean preview;
    private EntityCreateContext variable;

    private ComplexEntityCreatorProperty(String rootTable, Set<String> unPathedEntryInfoIds, List<RelationPathTree> attachPaths, TableEntityCreator tableEntityCreator, Boolean preview, EntityCreateContext variable) {
        this.rootTable = rootTable;
        this.unPathedEntryInfoIds = unPathedEntryInfoIds;
        this.attachPaths = attachPaths;
        this.tableEntityCreator = tableEntityCreator;
        this.preview = preview;
        this.variable = variable;
    }

    public String getRootTable() {
        return rootTable;
    }

    public Set<String> getUnPathedEntryInfoIds() {
        return unPathedEntryInfoIds;
    }

    public List<RelationPathTree> getAttachPaths() {
        return attachPaths;
    }

    public TableEntityCreator getTableEntityCreator() {
        return tableEntityCreator;
    }

    public Boolean getPreview() {
        return preview;
    }

    public EntityCreateContext getVariable() {
        return variable;
    }

    public static class Builder {
        private String rootTable;
        /**
         * Starts as the shared immutable empty set, so callers must not add to what
         * `getUnPathedEntryInfoIds` returns unless a non-empty collection was set.
         */
        private Set<String> unPathedEntryInfoIds = Collections.emptySet();
        private List<RelationPathTree> attachPaths = Collections.emptyList();
        private TableEntityCreator tableEntityCreator;
        private Boolean preview = null;
        private EntityCreateContext variable;

        public Builder setRootTable(String rootTable) {
            this.rootTable = rootTable;
            return this;
        }

        /**
         * Null or empty input is ignored and the previous value kept, so this cannot clear a set
         * given earlier. Non-empty input is copied into a new `HashSet`, which drops duplicates,
         * for example [a, a, b] becomes {a, b}.
         */
        public Builder setUnPathedEntryInfoIds(Collection<String> unPathedEntryInfoIds) {
            if (CollectionUtils.isNotEmpty(unPathedEntryInfoIds)) {
                this.unPathedEntryInfoIds = new HashSet<>(unPathedEntryInfoIds);
            }
            return this;
        }

        /**
         * Stored by reference with no null check, unlike the ID setter, so null here overrides the
         * empty-list default.
         */
        public Builder setAttachPaths(List<RelationPathTree> attachPaths) {
            this.attachPaths = attachPaths;
            return this;
        }

        public Builder setTableEntityCreator(TableEntityCreator tableEntityCreator) {
            this.tableEntityCreator = tableEntityCreator;
            return this;
        }

        public Builder setPreview(Boolean preview) {
            this.preview = preview;
            return this;
        }

        public Builder setVariable(EntityCreateContext variable) {
            this.variable = variable;
            return this;
        }

        public ComplexEntityCreatorProperty build() {
            return new ComplexEntityCreatorProperty(rootTable, unPathedEntryInfoIds, attachPaths, tableEntityCreator, preview, variable);
        }
    }
}

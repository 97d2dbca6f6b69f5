/*
 * Carries the inputs for building a multi-table entity: the root table, unreachable table ids,
 * extra join paths, the per-table creator, a preview flag and the create context. Instances are
 * immutable in their references and are made only through the nested Builder. The getters hand
 * back the stored collections themselves, not copies.
 */
package com.solberix.common.api.datasource.entity.build;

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
     * Ids of tables that no join path can reach from the root table.
     */
    private Set<String> unPathedEntryInfoIds;//无法通过join到达的表
    /**
     * Extra join paths that conditions or filter fields add to the joins.
     */
    private List<RelationPathTree> attachPaths;//条件或过滤字段会引起join增长
    private TableEntityCreator tableEntityCreator;
    //前置预览
    private Boolean preview;
    private EntityCreateContext variable;
    private ComplexEntityCreatorProperty(String rootTable, Set<String> unPathedEntryInfoIds, List<RelationPathTree> attachPaths, TableEntityCreator tableEntityCreator,Boolean preview, EntityCreateContext variable) {
        this.rootTable = rootTable;
        this.unPathedEntryInfoIds = unPathedEntryInfoIds;
        this.attachPaths = attachPaths;
        this.tableEntityCreator = tableEntityCreator;
        this.preview=preview;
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

    /**
     * Starts with an empty id set, an empty path list and a null preview, so a bare build() yields
     * empty collections rather than null ones for those two fields.
     */
    public static class Builder {
        private String rootTable;
        private Set<String> unPathedEntryInfoIds = Collections.emptySet();//无法通过join到达的表
        private List<RelationPathTree> attachPaths = Collections.emptyList();//条件或过滤字段会引起join增长
        private TableEntityCreator tableEntityCreator;
        private Boolean preview=null;
        private EntityCreateContext variable;
        public Builder(){

        }
        public Builder setRootTable(String rootTable) {
            this.rootTable = rootTable;
            return this;
        }

        public Builder setUnPathedEntryInfoIds(Collection<String> unPathedEntryInfoIds) {
            // A null or empty argument is ignored and the earlier value is kept; otherwise the ids
            // are copied into a new HashSet, which drops duplicates.
            if(CollectionUtils.isNotEmpty(unPathedEntryInfoIds))
            this.unPathedEntryInfoIds = new HashSet<>(unPathedEntryInfoIds);
            return this;
        }

        public Builder setAttachPaths(List<RelationPathTree> attachPaths) {
            // Unlike the id setter, this stores the list as given, including null.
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

        public ComplexEntityCreatorProperty build(){
            return new ComplexEntityCreatorProperty(rootTable, unPathedEntryInfoIds, attachPaths, tableEntityCreator,preview, variable);
        }
    }
}

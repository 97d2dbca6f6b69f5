/*
 * Carries the state that operator processing reads and writes while it builds a table: the current
 * table's id and name, the creator's row authority, entity and bunch-info contexts, the old field
 * names, an alias checker and a name map. Instances come only from create(), and the setters
 * return this so calls can be chained while the context is assembled.
 */
package com.solberix.burger.etl.api.context;

import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.utils.AliasChecker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OperatorProcessorContext {
    private String currentTableId;
    private UserRowAuthority creatorAuthority;
    /**
     * Defaults to an empty builder's result until setVariable replaces it.
     */
    private EntityCreateContext entityCreateContext = new EntityCreateContextBuilder().build();
    private boolean inherit;
    private List<String> allOldFieldNames = new ArrayList<>();
    /**
     * Each context gets its own checker and there is no setter, so alias checks are confined to
     * one context.
     */
    private AliasChecker checker = new AliasChecker();
    private BunchInfoCreateContext analysisCacheContext = BunchInfoCreateContext.createDefault();
    private EntryInfo entryInfo;
    private String currentTableName;
    /**
     * LinkedHashMap keeps entries in insertion order, so readers see names in the order they were
     * added.
     */
    private LinkedHashMap<String, String> resultToIdentifyNameMap = new LinkedHashMap<>();


    /**
     * Instances are made through create(); the table id, table name, creator authority and entry
     * info stay null and inherit stays false until set.
     */
    private OperatorProcessorContext() {
    }

    public static OperatorProcessorContext create() {
        return new OperatorProcessorContext();
    }

    public UserRowAuthority getCreatorAuthority() {
        return creatorAuthority;
    }

    public EntityCreateContext getVariable() {
        return entityCreateContext;
    }

    /**
     * Entity context and creator authority are always replaced together here; there is no separate
     * setter for either one.
     */
    public OperatorProcessorContext setVariable(EntityCreateContext entityCreateContext, UserRowAuthority creatorAuthority) {
        this.entityCreateContext = entityCreateContext;
        this.creatorAuthority = creatorAuthority;
        return this;
    }

    public AliasChecker getChecker() {
        return checker;
    }

    public boolean isInherit() {
        return inherit;
    }

    public OperatorProcessorContext setInherit(boolean inherit) {
        this.inherit = inherit;
        return this;
    }

    public BunchInfoCreateContext getBunchInfoCreateContext() {
        return analysisCacheContext;
    }

    public OperatorProcessorContext setBunchInfoCreateContext(BunchInfoCreateContext context) {
        this.analysisCacheContext = context;
        return this;
    }


    /**
     * Returns the live list, not a copy, so callers adding names change this context's state.
     */
    public List<String> getAllOldFieldNames() {
        return allOldFieldNames;
    }

    public OperatorProcessorContext setAllOldFieldNames(List<String> allOldFieldNames) {
        this.allOldFieldNames = allOldFieldNames;
        return this;
    }

    public String getCurrentTableId() {
        return currentTableId;
    }

    public OperatorProcessorContext setCurrentTableId(String currentTableId) {
        this.currentTableId = currentTableId;
        return this;
    }

    public EntryInfo getEntryInfo() {
        return entryInfo;
    }

    public OperatorProcessorContext setEntryInfo(EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
        return this;
    }

    public String getCurrentTableName() {
        return currentTableName;
    }

    public OperatorProcessorContext setCurrentTableName(String currentTableName) {
        this.currentTableName = currentTableName;
        return this;
    }

    /**
     * Returns the live map, so changes made by callers are seen by every later reader of this
     * context.
     */
    public LinkedHashMap<String, String> getResultToIdentifyNameMap() {
        return resultToIdentifyNameMap;
    }

    public OperatorProcessorContext setResultToIdentifyNameMap(LinkedHashMap<String, String> resultToIdentifyNameMap) {
        this.resultToIdentifyNameMap = resultToIdentifyNameMap;
        return this;
    }
}

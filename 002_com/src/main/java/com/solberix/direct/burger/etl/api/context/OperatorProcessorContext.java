/*
 * Mutable per-run state passed to operator processors, created only through create() and filled by
 * chained setters that return this. Defaults are built eagerly, so an unconfigured context still
 * has a creation context, empty name list and map, a checker and a default bunch context. The
 * table id, table name, entry and creator authority stay null until set. The getters return the
 * held objects themselves, so whatever a processor changes in them is seen by every later user of
 * this context.
 */
package com.solberix.direct.burger.etl.api.context;

import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.utils.AliasChecker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OperatorProcessorContext {
    private String currentTableId;
    private UserRowAuthority creatorAuthority;
    //将需要的字段，都可以放在context中
    private EntityCreateContext entityCreateContext = new EntityCreateContextBuilder().build();
    private boolean inherit;
    //所有旧的字段名集合
    private List<String> allOldFieldNames = new ArrayList<>();
    /**
     * Never replaced, so the same checker instance serves the context's whole life.
     */
    private AliasChecker checker = new AliasChecker();
    private BunchInfoCreateContext analysisCacheContext = BunchInfoCreateContext.createDefault();
    private EntryInfo entryInfo;
    private String currentTableName;
    //当前表单使用的identifyName与fieldId的映射
    private LinkedHashMap<String, String> resultToIdentifyNameMap = new LinkedHashMap<>();

    private OperatorProcessorContext() {
    }

    public static OperatorProcessorContext create() {
        return new OperatorProcessorContext();
    }

    public UserRowAuthority getCreatorAuthority() {
        return creatorAuthority;
    }

    public EntityCreateContext getVariable() {
        return this.entityCreateContext;
    }

    /**
     * Sets both values in one call so the authority matches the variable it came from; a null
     * authority leaves getCreatorAuthority returning null.
     */
    public OperatorProcessorContext setVariable(EntityCreateContext entityCreateContext, UserRowAuthority creatorAuthority) {
        this.entityCreateContext = entityCreateContext;
        this.creatorAuthority = creatorAuthority;
        return this;
    }

    public AliasChecker getChecker() {
        return this.checker;
    }

    public boolean isInherit() {
        return inherit;
    }

    public OperatorProcessorContext setInherit(boolean inherit) {
        this.inherit = inherit;
        return this;
    }

    /**
     * The field and accessor names differ but refer to the same object.
     */
    public BunchInfoCreateContext getBunchInfoCreateContext() {
        return analysisCacheContext;
    }

    public OperatorProcessorContext setBunchInfoCreateContext(BunchInfoCreateContext context) {
        this.analysisCacheContext = context;
        return this;
    }

    /**
     * Returns the live list, so additions by a caller become part of the context.
     */
    public List<String> getAllOldFieldNames() {
        return allOldFieldNames;
    }

    /**
     * Stores the reference as given; a later getter returns that same list, or null if null was
     * passed.
     */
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
     * A LinkedHashMap, so iteration follows the order in which the entries were put.
     */
    public LinkedHashMap<String, String> getResultToIdentifyNameMap() {
        return resultToIdentifyNameMap;
    }

    public OperatorProcessorContext setResultToIdentifyNameMap(LinkedHashMap<String, String> resultToIdentifyNameMap) {
        this.resultToIdentifyNameMap = resultToIdentifyNameMap;
        return this;
    }
}

/*
 * Carries per-run state for building join caches: a load context, a distinct-check flag, an
 * ancestor-loading flag, a set of merge triggers and four Boolean lookup maps keyed by Relation or
 * by string. The maps are ConcurrentHashMap instances created once in the constructor and returned
 * by reference, so every caller reads and updates the same maps, which support concurrent access
 * and reject null keys and values.
 */
package com.solberix.update.core.impl.group.meta;

import com.solberix.common.api.datasource.entity.build.update.DefaultLoadContext;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.impl.schedule.meta.TriggerInfo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class JoinCacheMeta implements Serializable {


    private static final long serialVersionUID = 6813689157268092209L;

    private LoadContext loadContext;

    /**
     * Starts as true; neither the constructor nor createDefault changes it, only setLoadAncestor
     * does.
     */
    private boolean loadAncestor = true;

    /**
     * Starts as an empty HashSet; setMergeTriggers replaces the reference, so a set obtained
     * earlier from getMergeTriggers no longer reflects this object's triggers.
     */
    private Set<TriggerInfo> mergeTriggers = new HashSet<>();

    private Map<Relation, Boolean> attachedDistinctMap;

    private Map<Relation, Boolean> relationFieldCheckerMap;

    private Map<Relation, Boolean> relationRedCheckerMap;

    private Map<String, Boolean> rootRelationGenerateMap;

    private boolean isDistinctCheck;

    public JoinCacheMeta(LoadContext loadContext, boolean isDistinctCheck) {
        this.attachedDistinctMap = new ConcurrentHashMap<>();
        this.relationFieldCheckerMap = new ConcurrentHashMap<>();
        this.relationRedCheckerMap = new ConcurrentHashMap<>();
        this.rootRelationGenerateMap = new ConcurrentHashMap<>();
        this.loadContext = loadContext;
        this.isDistinctCheck = isDistinctCheck;
    }

    public Map<Relation, Boolean> getAttachedDistinctMap() {
        return attachedDistinctMap;
    }

    public LoadContext getLoadContext() {
        return loadContext;
    }

    public boolean isDistinctCheck() {
        return isDistinctCheck;
    }

    public Map<Relation, Boolean> getRelationFieldCheckerMap() {
        return relationFieldCheckerMap;
    }

    public Map<Relation, Boolean> getRelationRedCheckerMap() {
        return relationRedCheckerMap;
    }

    public Map<String, Boolean> getRootRelationGenerateMap() {
        return rootRelationGenerateMap;
    }

    public Set<TriggerInfo> getMergeTriggers() {
        return mergeTriggers;
    }

    public void setMergeTriggers(Set<TriggerInfo> mergeTriggers) {
        this.mergeTriggers = mergeTriggers;
    }

    /**
     * Uses a fresh DefaultLoadContext with distinct checking turned off.
     */
    public static JoinCacheMeta createDefault(){
        return new JoinCacheMeta(new DefaultLoadContext(), false);
    }

    public boolean isLoadAncestor() {
        return loadAncestor;
    }

    public void setLoadAncestor(boolean loadAncestor) {
        this.loadAncestor = loadAncestor;
    }
}

/*
 * Plain holder for the three stored parts of the relation setting, compared by value. The
 * constructor keeps the given collections as they are and only turns nulls into empty ones. The
 * getters return those same collections, so changes made through them change this object, its
 * equality and its hash code.
 */
package com.solberix.spider.common.api.structure.relation;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What is stored of the relation setting: the relations, the attached table ids and, per start
 * and end table, the paths the user did not choose among several (multi unused paths).
 */
public class RelationConfiguration {
    private List<Relation> relations;
    private Set<String> attachTableIds;
    private Map<PathInfo, List<RelationPath>> multiUnusedPath;

    public RelationConfiguration() {
        this(new ArrayList<Relation>(), new HashSet<String>(), new HashMap<PathInfo, List<RelationPath>>());
    }

    public RelationConfiguration(List<Relation> relations, Set<String> attachTableIds, Map<PathInfo, List<RelationPath>> multiUnusedPath) {
        this.relations = relations == null ? new ArrayList<Relation>() : relations;
        this.attachTableIds = attachTableIds == null ? new HashSet<String>() : attachTableIds;
        this.multiUnusedPath = multiUnusedPath == null ? new HashMap<PathInfo, List<RelationPath>>() : multiUnusedPath;
    }

    public List<Relation> getRelations() {
        return relations;
    }

    public Set<String> getAttachTableIds() {
        return attachTableIds;
    }

    public Map<PathInfo, List<RelationPath>> getMultiUnusedPath() {
        return multiUnusedPath;
    }

    @Override
    public boolean equals(Object o) {
        // Relations compare as a list, so the same relations in another order make unequal
        // settings, while attach ids compare as a set.
        return o instanceof RelationConfiguration
                && AssistUtils.equals(relations, ((RelationConfiguration) o).relations)
                && AssistUtils.equals(attachTableIds, ((RelationConfiguration) o).attachTableIds)
                && AssistUtils.equals(multiUnusedPath, ((RelationConfiguration) o).multiUnusedPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two consistent.
        return AssistUtils.hashCode(relations, attachTableIds, multiUnusedPath);
    }
}

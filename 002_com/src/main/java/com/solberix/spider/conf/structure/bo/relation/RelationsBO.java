/*
 * Declares the relation operations of a configuration, most of them in a plain form and in an
 * analysis form that is kept as its own relation setting. Callers read all relations, apply bulk
 * updates given as a map from a key to its relation list, and remove relations by table or by a
 * given list. Per-table reads and writes go through the TableRelationsBO handed out for one table
 * id. Because the analysis list may still hold relations of deleted tables, relations found
 * unusable during analysis are taken out with removeRelations or removeRelationsForAnalysis.
 */
package com.solberix.spider.conf.structure.bo.relation;

import com.solberix.spider.conf.exception.OneToOneRelationAbsentException;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Relation相关操作visitor
 */
public interface RelationsBO {

    /**
     * The returned view is bound to the one table id passed here.
     */
    TableRelationsBO tableRelationsBO(String tableId);

    /**
     * Takes a map from a string key to that key's relation list, and returns whether the update
     * was applied.
     */
    boolean updateRelations(Map<String, List<Relation>> updateMassRelations);

    List<Relation> getAllRelations();

    /**
     * @return 用于分析的所有connection，里面可能包含由于表被删除无法用于分析的connection
     */
    List<Relation> getAllRelationsForAnalysis();

    boolean deleteRelationsOfTable(TableBO tableBO);

    boolean deleteRelationsOfTables(List<TableBO> tableBOList);

    /**
     * 针对在分析时找到的不可用connection，在Configuration中进行删除
     */
    boolean removeRelations(List<Relation> removeRelations);

    /**
     * Same as removeRelations, on the analysis relation setting.
     */
    boolean removeRelationsForAnalysis(List<Relation> removeRelations);

    /**
     * Replaces, for each table id of the map, the relations going down from that table in the
     * analysis relation setting.
     */
    void updateMassNToOneRelationsForAnalysis(Map<String, List<Relation>> updateMassRelations) throws OneToOneRelationAbsentException;

    List<TableBO> getAllTableBOs(List<Relation> pathRelationList);

    Set<TableBO> getCommonPrimaryTables(Collection<TableBO> collection, List<Relation> pathRelationList);

    /**
     * Four config views: a plain and a check config, each in a normal and an analysis form.
     */
    RelationConfigWrapper getConfig();
    RelationConfigWrapper getCheckConfig();
    RelationConfigWrapper getConfigForAnalysis();
    RelationConfigWrapper getCheckConfigForAnalysis();
}

/*
 * Declares the view of one table's relations, as handed out by RelationsBO.tableRelationsBO. It
 * reads all of the table's relations, or only the N-to-one or one-to-N ones, each in a plain and
 * an analysis form. Its writes delete the relations or replace them from a list. Only the N-to-one
 * writes declare OneToOneRelationAbsentException.
 */
package com.solberix.spider.conf.structure.bo.relation;

import com.solberix.spider.conf.exception.OneToOneRelationAbsentException;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.List;

/**
 * 仅保存关联关系，不保存关联路径信息
 */
public interface TableRelationsBO {

    TableBO getTableBO();

    List<Relation> getRelationsOfTable();

    List<Relation> getNtoOneRelationsOfTable();

    List<Relation> getOneToNRelationsOfTable();

    List<Relation> getRelationsOfTableForAnalysis();

    List<Relation> getNtoOneRelationsOfTableForAnalysis();

    List<Relation> getOneToNRelationsOfTableForAnalysis();

    boolean deleteTableRelations();

    boolean updateRelation(List<Relation> connectionList);

    /**
     * Unlike updateRelation, this one can throw when a one-to-one relation is absent.
     */
    boolean updateNToOneRelation(List<Relation> connectionList) throws OneToOneRelationAbsentException;

    /**
     * Same as updateNToOneRelation, on the analysis relation setting.
     */
    boolean updateNToOneRelationForAnalysis(List<Relation> connectionList) throws OneToOneRelationAbsentException;
}

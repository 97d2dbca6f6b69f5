/*
 * An entity built from several tables, exposing the tables, how they combine, their relation
 * conditions, and lookups between output field names, original names and source tables.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.condition.RelationCondition;

import java.util.List;

public interface MultipleEntity extends Entity {
    /**
     * 获取需要拼接的table
     *
     * @return
     */
    List<Table> getTables();

    /**
     * 获取拼接方式
     *
     * @return
     */
    List<Combination> getCombinations();


    /**
     * 获取关系列表
     *
     * @return
     */
    List<RelationCondition> getRelationConditions();

    Table getTableByFieldName(String fieldName);

    String getOriginFieldName(String fieldName);

    /**
     * Maps a table's original field name to the name that field has in this entity's output.
     */
    String getOutputFieldName(String originFieldName, Table table);


}

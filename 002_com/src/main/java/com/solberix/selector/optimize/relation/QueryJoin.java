/*
 * Join operator over any number of inputs, given as varargs to SetInput, that carries
 * combinations, relation conditions, a table index map and two functions for looking up a field's
 * table and field names. The getOrigin methods apply those functions on each call rather than
 * storing results, and accept routes the node to the visitor's matching visit overload.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class QueryJoin extends SetInput {
    private List<Combination> combinations;
    /**
     *  on关联
     */
    private List<RelationCondition> relationConditions;
    private Map<String,Integer> tableIndex;
    /**
     *fieldname - tablename
     */
    private Function<String,String> originTableName;
    /**
     * Applied on each getOriginFieldName call; any caching or null handling is up to the function
     * passed in.
     */
    private Function<String,String> originFiledName;

    public QueryJoin(List<Combination> combinations,List<RelationCondition> relationConditions,Map<String,Integer> tableIndex,Function<String,String>originTableName
    ,Function<String,String> originFiledName,QueryNode ... inputs) {
        // Inputs keep the order in which the varargs were passed.
        super(inputs);
        this.combinations=combinations;
        this.relationConditions=relationConditions;
        this.tableIndex=tableIndex;
        this.originTableName=originTableName;
        this.originFiledName=originFiledName;
    }

    public List<Combination> getCombinations() {
        return combinations;
    }

    public List<RelationCondition> getRelationConditions() {
        return relationConditions;
    }

    public Map<String, Integer> getTableIndex() {
        return tableIndex;
    }

    public String getOriginTableName(String fieldName){
        return originTableName.apply(fieldName);
    }

    public String getOriginFieldName(String fieldName){
        return originFiledName.apply(fieldName);
    }
    @Override
    public  <T> T accept(QueryNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

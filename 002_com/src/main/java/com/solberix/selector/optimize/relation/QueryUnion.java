/*
 * Union operator over any number of inputs, passed as varargs to SetInput in the given order, that
 * also holds combinations, a table index map and a field list exactly as supplied; accept routes
 * it to the visitor's matching visit overload.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.field.Field;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

import java.util.List;
import java.util.Map;

public class QueryUnion extends SetInput {
    private List<Combination> combinations;
    private Map<String,Integer> tableIndex;
    /**
     * getFields returns this same list object, so changes made by a caller are seen here.
     */
    private List<Field> fields;

    public QueryUnion(List<Combination> combinations,Map<String,Integer> tableIndex,List<Field> fields, QueryNode... inputs) {
        super(inputs);
        this.combinations=combinations;
        this.tableIndex=tableIndex;
        this.fields=fields;
    }

    public List<Combination> getCombinations() {
        return combinations;
    }

    public Map<String, Integer> getTableIndex() {
        return tableIndex;
    }

    public List<Field> getFields() {
        return fields;
    }

    @Override
    public <T> T accept(QueryNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

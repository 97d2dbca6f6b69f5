/*
 * Tree node for a recursive common table expression, dispatched through accept like the other
 * nodes; NodeToTableConverter turns its input into the recursive union and pairs it with this name
 * and field list.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.api.criterion.field.Field;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

import java.util.List;

/**
 * A recursive common table expression over one input (the recursive query), named name and exposing fields.
 * The field list is stored as given.
 */
public class QueryCTE extends SingleInput {

    private final List<Field> fields;
    private final String name;

    public QueryCTE(QueryNode input, List<Field> fields, String name) {
        super(input);
        this.fields = fields;
        this.name = name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getName() {
        return name;
    }

    @Override
    public <T> T accept(QueryNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

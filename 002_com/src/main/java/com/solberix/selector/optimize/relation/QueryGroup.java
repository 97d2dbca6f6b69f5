/*
 * Grouping operator over one input, holding grouping projections, output projections and having
 * conditions as the lists given; accept sends it to the visitor's matching visit overload.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

import java.util.Collections;
import java.util.List;

public class QueryGroup extends SingleInput {
    private List<Projection> group;
    private List<Projection> projections;
    private List<Condition> having;

    public QueryGroup(
            QueryNode input,
            List<Projection> group,
            List<Projection> projections){
        super(input);
        this.group=group;
        this.projections=projections;
        // Without a having list the field is an empty list rather than null, so getHaving can be
        // iterated directly.
        this.having=Collections.emptyList();
    }

    /**
     * Stores all lists as given, including whatever having value is passed.
     */
    public QueryGroup(
            QueryNode input,
            List<Projection> group,
            List<Projection> projection,
            List<Condition> having) {
        super(input);
        this.group = group;
        this.projections = projection;
        this.having=having;
    }

    public List<Projection> getGroup() {
        return group;
    }

    public List<Projection> getProjections() {
        return projections;
    }

    public List<Condition> getHaving() {
        return having;
    }

    @Override
    public  <T> T accept(QueryNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}

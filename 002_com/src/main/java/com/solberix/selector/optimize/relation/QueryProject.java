/*
 * Projection operator over one input: it keeps the list of projections as given and hands itself
 * to the visitor's matching visit overload.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

import java.util.List;

public class QueryProject extends SingleInput{
    private List<Projection> projections;

    public QueryProject(QueryNode input, List<Projection> projections) {
        super(input);
        this.projections=projections;
    }

    @Override
    public <T> T accept(QueryNodeVisitor<T>  visitor) {
        return visitor.visit(this);
    }

    public List<Projection> getProjections() {
        return projections;
    }
}

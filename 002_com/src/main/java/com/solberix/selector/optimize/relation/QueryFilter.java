/*
 * Filter operator over one input, holding a list of conditions as given and handing itself to the
 * visitor's matching visit overload.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

import java.util.List;

public class QueryFilter extends SingleInput {
    private List<Condition> filter;

    public QueryFilter(QueryNode input,List<Condition>filter) {
        super(input);
        this.filter=filter;
    }

    @Override
    public  <T> T accept(QueryNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public List<Condition> getFilter() {
        return filter;
    }
}

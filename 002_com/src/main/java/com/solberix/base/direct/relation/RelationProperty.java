/*
 * Holds an optional limit that RelationEntityParser reads to choose between nested and flat
 * relation entities. setLimit returns this so calls can be chained. Equality and hash code depend
 * only on the limit.
 */
package com.solberix.base.direct.relation;

import com.solberix.api.criterion.limit.Limit;
import com.fr.stable.AssistUtils;

public class RelationProperty {
    private Limit limit;

    public Limit getLimit() {
        return limit;
    }

    public RelationProperty setLimit(Limit limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof RelationProperty && AssistUtils.equals(this.limit, ((RelationProperty) object).limit);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(limit);
    }
}

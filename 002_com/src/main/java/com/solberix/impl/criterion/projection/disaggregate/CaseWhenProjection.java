/*
 * Row-level projection with final fields that pairs an inner projection with the CustomGroupColumn
 * that buckets its values, plus a result Type and an optional alias. Visitors reach it through
 * accept. The field and name visitors recurse into getProjection, while the replace visitor builds
 * a new instance with the same caseWhen, type and alias. Equality and hashing cover all four
 * fields.
 */
package com.solberix.impl.criterion.projection.disaggregate;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

/**
 * Maps the value of a projection to the name of the custom group it falls in (CASE WHEN ... THEN
 * group).
 */
public class CaseWhenProjection implements DisaggregateProjection {

    private final DisaggregateProjection projection;
    private final CustomGroupColumn caseWhen;
    private final Type type;
    private final String alias;

    public CaseWhenProjection(DisaggregateProjection projection, CustomGroupColumn caseWhen, Type type, String alias) {
        this.projection = projection;
        this.caseWhen = caseWhen;
        this.type = type;
        this.alias = alias;
    }

    public DisaggregateProjection getProjection() {
        return projection;
    }

    public CustomGroupColumn getCaseWhen() {
        return caseWhen;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getName() {
        // Without an alias the name is the inner projection's, so a group over field region is
        // named "region". A grouped column and an ungrouped one can thus share a name while not
        // being equal.
        return alias != null ? alias : projection.getName();
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public <T> T accept(ProjectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CaseWhenProjection
                && AssistUtils.equals(projection, ((CaseWhenProjection) o).projection)
                && AssistUtils.equals(caseWhen, ((CaseWhenProjection) o).caseWhen)
                && AssistUtils.equals(type, ((CaseWhenProjection) o).type)
                && AssistUtils.equals(alias, ((CaseWhenProjection) o).alias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(projection, caseWhen, type, alias);
    }

    @Override
    public String toString() {
        // caseWhen and projection print through their own toString; only alias is quoted.
        return "{\"caseWhen\":" + caseWhen + ",\"projection\":" + projection + ",\"type\":" + type
                + ",\"alias\":\"" + alias + "\"}";
    }
}

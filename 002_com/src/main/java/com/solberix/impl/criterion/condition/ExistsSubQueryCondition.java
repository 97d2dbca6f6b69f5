/*
 * Pairs a list of projections with a table as a subquery condition. It dispatches itself to
 * condition, single-condition and subquery visitors, and it can rebuild the table's own output
 * projections as plain field projections keyed by alias. Equality, hashing and the JSON-shaped
 * string all use the same two fields.
 */
package com.solberix.impl.criterion.condition;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.condition.SubQueryCondition;
import com.solberix.api.criterion.condition.SubQueryConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.stream.Collectors;

public class ExistsSubQueryCondition implements SubQueryCondition {


    private List<Projection> projections;
    private Table table;

    public ExistsSubQueryCondition(List<Projection> projections, Table table) {
        this.projections = projections;
        this.table = table;
    }

    public List<Projection> getProjections() {
        return projections;
    }

    /**
     * Requires table to be a BaseCriteria, or the cast throws ClassCastException. Each projection
     * of that criteria becomes BaseProjections.field(alias, type), so a sub-projection aliased
     * total yields a field projection built from total and its type.
     */
    public List<Projection> getSubProjection() {
        List<Projection> subProjections = ((BaseCriteria) table).getProjections();
        return subProjections.stream()
                .map((subProjection) -> BaseProjections.field(subProjection.getAlias(), subProjection.getType()))
                .collect(Collectors.toList());
    }

    public Table getTable() {
        return table;
    }

    /**
     * Each accept overload calls visitor.visit(this), and the overload chosen is the one for this
     * class's static type.
     */
    @Override
    public <T> T accept(SingleConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(SubQueryConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExistsSubQueryCondition
                && AssistUtils.equals(projections, ((ExistsSubQueryCondition) o).projections)
                && AssistUtils.equals(table, ((ExistsSubQueryCondition) o).table);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{projections, table});
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"projections\":").append(projections);
        sb.append(",\"table\":").append(table);
        sb.append('}');
        return sb.toString();
    }
}

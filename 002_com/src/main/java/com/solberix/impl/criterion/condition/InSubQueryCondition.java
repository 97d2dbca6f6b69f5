/*
 * Pairs a single projection with a table as a subquery condition, the single-projection
 * counterpart of the list-based form. It dispatches itself to condition, single-condition and
 * subquery visitors, and its equality, hashing and JSON-shaped string depend only on the
 * projection and the table.
 */
package com.solberix.impl.criterion.condition;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.condition.SubQueryCondition;
import com.solberix.api.criterion.condition.SubQueryConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.fr.stable.AssistUtils;

public class InSubQueryCondition implements SubQueryCondition {

    private Projection projection;
    private Table table;

    public InSubQueryCondition(Projection projection, Table table) {
        this.projection = projection;
        this.table = table;
    }

    public Projection getProjection() {
        return projection;
    }

    public Table getTable() {
        return table;
    }

    /**
     * The three accept overloads differ only in visitor type, and in each one visitor.visit(this)
     * selects the InSubQueryCondition overload.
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
        return o instanceof InSubQueryCondition
                && AssistUtils.equals(projection, ((InSubQueryCondition) o).projection)
                && AssistUtils.equals(table, ((InSubQueryCondition) o).table);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{projection, table});
    }

    @Override
    public String toString() {
        // The output is JSON-shaped, but values appear through their own toString, so it is meant
        // for reading and not for parsing.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"projection\":").append(projection);
        sb.append(",\"table\":").append(table);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Compares two computed values instead of two plain fields: each side is a
 * DisaggregateFormulaProjection paired with the key of the table it is evaluated against, and a
 * RelationComparator names the operator. Dispatch works in two stages. accept routes the whole
 * condition to RelationConditionVisitor's overload for this type, and acceptCompare then selects
 * the operator method on a RelationCompareVisitor. Apart from the projection type, the structure
 * and behaviour follow CompareRelationCondition, and equals deliberately accepts only this class,
 * so it never matches a CompareRelationCondition.
 */
package com.solberix.api.criterion.entity.condition;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.fr.stable.AssistUtils;

public class FormulaCompareRelationCondition implements RelationCondition {
    private DisaggregateFormulaProjection leftField;
    /**
     * Key of the table whose rows the left projection is evaluated on; it may be replaced later
     * through setLeftTableKey.
     */
    private String leftTableKey;
    private DisaggregateFormulaProjection rightField;
    private String rightTableKey;
    private RelationComparator comparator;

    public FormulaCompareRelationCondition(DisaggregateFormulaProjection leftField, String leftTableKey, DisaggregateFormulaProjection rightField, String rightTableKey, RelationComparator comparator) {
        this.leftField = leftField;
        this.leftTableKey = leftTableKey;
        this.rightField = rightField;
        this.rightTableKey = rightTableKey;
        this.comparator = comparator;
    }

    /**
     * Only the two table keys can change after construction; replacing one changes the equals and
     * hashCode results.
     */
    public void setLeftTableKey(String leftTableKey) {
        this.leftTableKey = leftTableKey;
    }

    public void setRightTableKey(String rightTableKey) {
        this.rightTableKey = rightTableKey;
    }

    public String getLeftTableKey() {
        return leftTableKey;
    }

    public String getRightTableKey() {
        return rightTableKey;
    }

    public DisaggregateFormulaProjection getLeftField() {
        return leftField;
    }

    public DisaggregateFormulaProjection getRightField() {
        return rightField;
    }

    public RelationComparator getComparator() {
        return comparator;
    }

    @Override
    public <T> T accept(RelationConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Switches on the comparator and calls the matching no-argument visitor method, e.g.
     * LESS_OR_EQUALS calls visitLessOrEqual; a null comparator throws NullPointerException from
     * the switch itself.
     */
    public <T> T acceptCompare(RelationCompareVisitor<T> visitor) {
        switch (comparator){
            case EQUALS:
                return visitor.visitEquals();
            case NOT_EQUALS:
                return visitor.visitNotEquals();
            case GREATER_OR_EQUALS:
                return visitor.visitGreaterOrEqual();
            case GREATER:
                return visitor.visitGreater();
            case LESS_OR_EQUALS:
                return visitor.visitLessOrEqual();
            case LESS:
                return visitor.visitLess();
            case EQUALS_WITH_NULL:
                return visitor.visitEqualsWithNull();
            // Any comparator constant without a case above ends here; the message concatenates the
            // class simple name and the constant name directly.
            default:
                throw new UnsupportedEngineException(this.getClass().getSimpleName() + comparator.toString());
        }
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, in the same order, keeping the two
        // consistent.
        return AssistUtils.hashCode(leftField,leftTableKey, rightField, rightTableKey, comparator);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FormulaCompareRelationCondition
                && AssistUtils.equals(leftField, ((FormulaCompareRelationCondition) o).getLeftField())
                && AssistUtils.equals(leftTableKey, ((FormulaCompareRelationCondition) o).getLeftTableKey())
                && AssistUtils.equals(rightField, ((FormulaCompareRelationCondition) o).getRightField())
                && AssistUtils.equals(rightTableKey, ((FormulaCompareRelationCondition) o).getRightTableKey())
                && AssistUtils.equals(comparator, ((FormulaCompareRelationCondition) o).getComparator());
    }

    @Override
    public String toString() {
        // Projections and keys are written through their own toString and are not quoted, so the
        // result only resembles JSON.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"leftField\":").append(leftField);
        sb.append(",\"leftTableKey\":").append(leftTableKey);
        sb.append(",\"rightField\":").append(rightField);
        sb.append(",\"rightTableKey\":").append(rightTableKey);
        sb.append(",\"comparator\":").append(comparator);
        sb.append('}');
        return sb.toString();
    }
}

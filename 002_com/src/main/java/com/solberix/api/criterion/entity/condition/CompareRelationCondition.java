/*
 * Describes a comparison between a field of one table and a field of another, with each side
 * tagged by a table key string and a RelationComparator naming the operator. Visitors reach it in
 * two steps. First, accept hands the whole condition to a RelationConditionVisitor. Then
 * acceptCompare turns the comparator into a single no-argument call on a RelationCompareVisitor.
 * Equality, hashing and toString all cover the same five fields.
 */
package com.solberix.api.criterion.entity.condition;

import com.solberix.api.criterion.field.Field;
import com.solberix.exception.UnsupportedEngineException;
import com.fr.stable.AssistUtils;

public class CompareRelationCondition implements RelationCondition {
    private Field leftField;
    /**
     * Key of the table the left field belongs to; RelationConditionHelper fills both keys from
     * TableKeyHelper.key.
     */
    private String leftTableKey;
    private Field rightField;
    private String rightTableKey;
    private RelationComparator comparator;

    public CompareRelationCondition(Field leftField, String leftTableKey, Field rightField, String rightTableKey, RelationComparator comparator) {
        this.leftField = leftField;
        this.leftTableKey = leftTableKey;
        this.rightField = rightField;
        this.rightTableKey = rightTableKey;
        this.comparator = comparator;
    }

    /**
     * The table keys are the only mutable state: a caller can point either side at another table
     * key after construction while the fields and comparator stay fixed, and doing so changes
     * equals and hashCode results.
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

    public Field getLeftField() {
        return leftField;
    }

    public Field getRightField() {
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
     * Maps the comparator to exactly one visitor method, e.g. GREATER_OR_EQUALS calls
     * visitGreaterOrEqual, so the visitor needs no fields from this object to choose its operator;
     * a null comparator makes the enum switch throw NullPointerException.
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
            // Reached by any RelationComparator constant not listed above; the message joins the
            // class simple name and the comparator name with no separator.
            default:
                throw new UnsupportedEngineException(this.getClass().getSimpleName() + comparator.toString());
        }
    }

    @Override
    public int hashCode() {
        // Uses the same five fields that equals compares, so two conditions that are equal also
        // hash alike in sets and maps.
        return AssistUtils.hashCode(leftField,leftTableKey, rightField, rightTableKey, comparator);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompareRelationCondition
                && AssistUtils.equals(leftField, ((CompareRelationCondition) o).getLeftField())
                && AssistUtils.equals(leftTableKey, ((CompareRelationCondition) o).getLeftTableKey())
                && AssistUtils.equals(rightField, ((CompareRelationCondition) o).getRightField())
                && AssistUtils.equals(rightTableKey, ((CompareRelationCondition) o).getRightTableKey())
                && AssistUtils.equals(comparator, ((CompareRelationCondition) o).getComparator());
    }

    @Override
    public String toString() {
        // JSON-like layout, but each value is appended through its own toString without quotes, so
        // the table keys appear unquoted.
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

/*
 * Marks one field and the key of the table it is read from, with no comparator and no second side.
 * RelationConditionHelper.parseRightTableKey reports this key and yields an empty Optional when
 * the key is null. Equality and hashing use both fields.
 */
package com.solberix.api.criterion.entity.condition;

import com.solberix.api.criterion.field.Field;
import com.fr.stable.AssistUtils;

public class NullRelationCondition implements RelationCondition {
    private Field field;
    /**
     * Read through getTableKey rather than a matching getFromTableKey; changing it with
     * setFromTableKey changes equality.
     */
    private String fromTableKey;

    public NullRelationCondition(Field field, String fromTableKey) {
        this.field = field;
        this.fromTableKey = fromTableKey;
    }

    public void setFromTableKey(String fromTableKey) {
        this.fromTableKey = fromTableKey;
    }

    public String getTableKey() {
        return fromTableKey;
    }

    public Field getField() {
        return field;
    }

    @Override
    public <T> T accept(RelationConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(field, fromTableKey);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NullRelationCondition
                && AssistUtils.equals(field, ((NullRelationCondition) o).getField())
                && AssistUtils.equals(fromTableKey, ((NullRelationCondition) o).getTableKey());
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"field\":").append(field);
        sb.append("\"tableKey\":").append(fromTableKey);
        sb.append('}');
        return sb.toString();
    }
}

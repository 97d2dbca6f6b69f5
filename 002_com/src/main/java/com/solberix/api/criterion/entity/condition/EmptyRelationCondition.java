/*
 * Condition with no content; accept still routes it to its own visitor method.
 */
package com.solberix.api.criterion.entity.condition;

public class EmptyRelationCondition implements RelationCondition {

    @Override
    public <T> T accept(RelationConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

}

/*
 * Root type of relation conditions: each variant dispatches through accept, and Default.EMPTY
 * builds a new EmptyRelationCondition on every call.
 */
package com.solberix.api.criterion.entity.condition;

import com.solberix.api.criterion.Immutable;

import java.io.Serializable;

public interface RelationCondition extends Serializable, Immutable{
    <T> T accept(RelationConditionVisitor<T> visitor);

    class Default{
        public static RelationCondition EMPTY(){
            return new EmptyRelationCondition();
        }
    }
}

/*
 * Dispatches a Table to the visit overload of a DirectEntityVisitor that matches its runtime type,
 * and tests whether a criteria carries no entity.
 */
package com.fr.engine.translate.v2.entity;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.RecursiveEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;

public class DirectEntityUtils {

    /**
     * Checks run in a fixed order and the first match wins, so a table that implements several of
     * these types goes to the earliest one. Anything else, including null, falls through to
     * visit(Entity), and a non-null table that is not an Entity throws ClassCastException.
     */
    public static <T> T accept(Table table, DirectEntityVisitor<T> visitor) {
        if (table instanceof MultipleEntity) {
            return visitor.visit((MultipleEntity) table);
        }

        if (table instanceof BaseCriteria) {
            return visitor.visit((BaseCriteria) table);
        }

        if (table instanceof AbstractSqlEntity) {
            return visitor.visit((AbstractSqlEntity) table);
        }

        if (table instanceof ComplexEntity) {
            return visitor.visit((ComplexEntity) table);
        }

        if (table instanceof RecursiveEntity) {
            return visitor.visit((RecursiveEntity) table);
        }

        return visitor.visit((Entity) table);
    }

    public static boolean isSelectOne(BaseCriteria baseCriteria) {
        return baseCriteria.getEntity() == null;
    }
}

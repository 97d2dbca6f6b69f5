// Stand-in for the host platform: builds query restrictions.
package com.fr.stable.query.restriction;

import java.util.Collection;

public class RestrictionFactory {

    public static Restriction eq(String columnName, Object value) {
        return new ColumnRestriction(RestrictionType.EQ, columnName, value);
    }

    public static Restriction neq(String columnName, Object value) {
        return new ColumnRestriction(RestrictionType.NEQ, columnName, value);
    }

    public static Restriction gt(String columnName, Object value) {
        return new ColumnRestriction(RestrictionType.GT, columnName, value);
    }

    public static Restriction gte(String columnName, Object value) {
        return new ColumnRestriction(RestrictionType.GTE, columnName, value);
    }

    public static Restriction lt(String columnName, Object value) {
        return new ColumnRestriction(RestrictionType.LT, columnName, value);
    }

    public static Restriction lte(String columnName, Object value) {
        return new ColumnRestriction(RestrictionType.LTE, columnName, value);
    }

    public static Restriction like(String columnName, Object value) {
        return new ColumnRestriction(RestrictionType.LIKE, columnName, value);
    }

    public static Restriction in(String columnName, Collection<?> values) {
        return new ColumnRestriction(RestrictionType.IN, columnName, values);
    }

    public static Restriction notIn(String columnName, Collection<?> values) {
        return new ColumnRestriction(RestrictionType.NOT_IN, columnName, values);
    }

    public static Restriction and(Restriction... restrictions) {
        return new CompositeRestriction(RestrictionType.AND, restrictions);
    }

    public static Restriction or(Restriction... restrictions) {
        return new CompositeRestriction(RestrictionType.OR, restrictions);
    }

    public static Restriction not(Restriction restriction) {
        return new CompositeRestriction(RestrictionType.NOT, restriction);
    }
}

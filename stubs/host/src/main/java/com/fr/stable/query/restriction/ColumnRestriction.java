// Stand-in for the host platform: a restriction comparing one column with a value.
package com.fr.stable.query.restriction;

import java.util.Collection;

public class ColumnRestriction implements Restriction {

    private final RestrictionType type;
    private final String columnName;
    private final Object value;

    public ColumnRestriction(RestrictionType type, String columnName, Object value) {
        this.type = type;
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public RestrictionType getType() {
        return type;
    }

    public String getColumnName() {
        return columnName;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean accept(ColumnValueReader reader) {
        Object actual = reader.getValue(columnName);
        switch (type) {
            case EQ:
                return same(actual, value);
            case NEQ:
                return !same(actual, value);
            case GT:
                return actual != null && value != null && compare(actual, value) > 0;
            case GTE:
                return actual != null && value != null && compare(actual, value) >= 0;
            case LT:
                return actual != null && value != null && compare(actual, value) < 0;
            case LTE:
                return actual != null && value != null && compare(actual, value) <= 0;
            case LIKE:
                return actual != null && value != null && like(String.valueOf(actual), String.valueOf(value));
            case IN:
                return contains(actual);
            case NOT_IN:
                return !contains(actual);
            default:
                return false;
        }
    }

    private boolean contains(Object actual) {
        if (value instanceof Collection) {
            for (Object o : (Collection<?>) value) {
                if (same(actual, o)) {
                    return true;
                }
            }
            return false;
        }
        if (value instanceof Object[]) {
            for (Object o : (Object[]) value) {
                if (same(actual, o)) {
                    return true;
                }
            }
            return false;
        }
        return same(actual, value);
    }

    /**
     * SQL-like LIKE: '%' and '_' are wildcards; a pattern without wildcard matches as a substring.
     */
    private static boolean like(String actual, String pattern) {
        if (pattern.indexOf('%') < 0 && pattern.indexOf('_') < 0) {
            return actual.contains(pattern);
        }
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return actual.matches("(?s)" + regex);
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        if (a instanceof Enum && !(b instanceof Enum)) {
            return ((Enum<?>) a).name().equals(String.valueOf(b));
        }
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString()));
        }
        if (a instanceof java.util.Date && b instanceof Number) {
            return Long.compare(((java.util.Date) a).getTime(), ((Number) b).longValue());
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}

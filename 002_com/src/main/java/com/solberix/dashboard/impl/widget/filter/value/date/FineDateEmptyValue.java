package com.solberix.dashboard.impl.widget.filter.value.date;

/**
 * Stateless value used when no date is given, so any two instances are equal.
 */
public class FineDateEmptyValue implements FineDateValue {
    @Override
    public <T> T accept(FineDateValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FineDateEmptyValue;
    }

    // all empty values are equal, so they share one hash code
    @Override
    public int hashCode() {
        return FineDateEmptyValue.class.hashCode();
    }
}

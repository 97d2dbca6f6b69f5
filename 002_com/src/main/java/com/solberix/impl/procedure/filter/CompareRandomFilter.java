/*
 * Holds one supplier, one fixed value and one comparator. match reads the row value and hands it
 * to the static compare, which CompareAvgRandomFilter also uses with its average as the value.
 */
package com.solberix.impl.procedure.filter;

import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.filter.supplier.DataSupplier;

/**
 * Compares each row's value with a value. A null row value (or null value) never passes.
 */
public class CompareRandomFilter implements RandomFilter {

    private final DataSupplier dataSupplier;
    private final Object value;
    private final Comparator comparator;

    public CompareRandomFilter(DataSupplier dataSupplier, Object value, Comparator comparator) {
        this.dataSupplier = dataSupplier;
        this.value = value;
        this.comparator = comparator;
    }

    @Override
    public boolean match(DataModel dataModel, int row) {
        return compare(dataSupplier.getObject(dataModel, row), value, comparator);
    }

    static boolean compare(Object rowValue, Object value, Comparator comparator) {
        // Checked before the switch, so even NOT_EQUALS and the NOT_ text comparators reject a
        // null on either side.
        if (rowValue == null || value == null) {
            return false;
        }
        switch (comparator) {
            case EQUALS:
                // Ordering goes through FilterValues.compare: Integer 5 against "5" compares the
                // texts "5" and "5" and is equal, while Double 5.0 against "5" compares "5.0" with
                // "5" and is not.
                return FilterValues.compare(rowValue, value) == 0;
            case NOT_EQUALS:
                return FilterValues.compare(rowValue, value) != 0;
            case GREATER:
                return FilterValues.compare(rowValue, value) > 0;
            case GREATER_OR_EQUALS:
                return FilterValues.compare(rowValue, value) >= 0;
            case LESS:
                return FilterValues.compare(rowValue, value) < 0;
            case LESS_OR_EQUALS:
                return FilterValues.compare(rowValue, value) <= 0;
            case BEGIN_WITH:
                // The text comparators use toString of both values, so they are case-sensitive and
                // a number matches by its printed form.
                return rowValue.toString().startsWith(value.toString());
            case END_WITH:
                return rowValue.toString().endsWith(value.toString());
            case CONTAINS:
                return rowValue.toString().contains(value.toString());
            case NOT_BEGIN_WITH:
                return !rowValue.toString().startsWith(value.toString());
            case NOT_END_WITH:
                return !rowValue.toString().endsWith(value.toString());
            case NOT_CONTAINS:
                return !rowValue.toString().contains(value.toString());
            default:
                // Reached for any comparator the switch does not list.
                throw new IllegalArgumentException("comparator " + comparator);
        }
    }
}

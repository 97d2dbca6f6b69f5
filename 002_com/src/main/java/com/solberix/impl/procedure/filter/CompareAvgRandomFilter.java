/*
 * Lazily computes an average from the supplier's numeric values and compares each numeric row
 * value with it through CompareRandomFilter.compare.
 */
package com.solberix.impl.procedure.filter;

import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.filter.supplier.DataSupplier;

/**
 * Compares each row's value with the average of the values of all rows (nulls left out). The
 * average is computed once, from the first data model tested.
 */
public class CompareAvgRandomFilter implements RandomFilter {

    private final Comparator comparator;
    private final DataSupplier dataSupplier;
    /**
     * Null until a numeric row is first tested; it then stays fixed for the life of the filter.
     */
    private Double average;

    public CompareAvgRandomFilter(Comparator comparator, DataSupplier dataSupplier) {
        this.comparator = comparator;
        this.dataSupplier = dataSupplier;
    }

    private double average(DataModel dataModel) {
        if (average == null) {
            double sum = 0;
            int count = 0;
            int rowSize = dataSupplier.getRowSize(dataModel);
            for (int row = 0; row < rowSize; row++) {
                Object value = dataSupplier.getObject(dataModel, row);
                if (value instanceof Number) {
                    sum += ((Number) value).doubleValue();
                    count++;
                }
            }
            // Example: values 2, null and 4 give a sum of 6 over a count of 2, so 3.0; a column
            // with no numbers gives 0.
            average = count == 0 ? 0D : sum / count;
        }
        return average;
    }

    @Override
    public boolean match(DataModel dataModel, int row) {
        Object value = dataSupplier.getObject(dataModel, row);
        // A non-numeric row value fails before the average is needed, so it never triggers that
        // computation.
        if (!(value instanceof Number)) {
            return false;
        }
        return CompareRandomFilter.compare(value, average(dataModel), comparator);
    }
}

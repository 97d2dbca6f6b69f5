/*
 * Formats a value as text using the second argument as a pattern, choosing the formatter from the
 * value's runtime type. A Date goes through SimpleDateFormat, any Number through DecimalFormat,
 * and anything else is returned as its plain text form.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FORMAT(value, pattern): the value as text in the pattern, a SimpleDateFormat pattern for dates and a DecimalFormat pattern for numbers.
 */
public class FORMAT extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Object value = args[0];
        String pattern = FunctionValues.text(args[1]);
        // The null test comes before the type checks, so a null value returns null whatever the
        // pattern is.
        if (FunctionValues.isNull(value)) {
            return null;
        }
        if (value instanceof Date) {
            // A new SimpleDateFormat is built on every call, with the default locale and time
            // zone; "yyyy-MM-dd" gives the year, month and day joined by dashes.
            return new SimpleDateFormat(pattern).format((Date) value);
        }
        if (value instanceof Number) {
            // DecimalFormat uses the default locale's symbols, so with a US locale 1234.5 and
            // "#,##0.00" give "1,234.50".
            return new DecimalFormat(pattern).format(value);
        }
        // Other values ignore the pattern completely.
        return FunctionValues.text(value);
    }

    @Override
    public String getName() {
        return "FORMAT";
    }
}

/*
 * Wraps a result set so values read through getObject come back in one shape whatever the
 * database; with numbersAsDouble, BigDecimal and BigInteger values are converted to double.
 */
package com.solberix.api.transform;

import com.solberix.api.result.CharSetTranslateResultSet;
import com.fr.data.core.db.dialect.Dialect;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;

/**
 * Makes result sets of all databases read alike: with numbersAsDouble, exact numbers (decimal,
 * big integer) are read as doubles.
 */
public class TransformFactory {

    private TransformFactory() {
    }

    public static TransformResult createCompatible(Dialect dialect, CharSetTranslateResultSet resultSet, boolean numbersAsDouble) {
        // Without conversion, the given result set is wrapped as it is.
        if (!numbersAsDouble) {
            return new TransformResult(resultSet);
        }
        // Only the two getObject overloads are overridden, so typed getters on this wrapper are
        // not converted here.
        return new TransformResult(new CharSetTranslateResultSet(resultSet, null) {
            private Object compatible(Object value) {
                if (value instanceof BigDecimal || value instanceof BigInteger) {
                    // Values beyond double precision are rounded; for example, BigDecimal 12.5
                    // becomes 12.5, and other types pass through unchanged.
                    return ((Number) value).doubleValue();
                }
                return value;
            }

            @Override
            public Object getObject(int columnIndex) throws SQLException {
                return compatible(delegate.getObject(columnIndex));
            }

            @Override
            public Object getObject(String columnLabel) throws SQLException {
                return compatible(delegate.getObject(columnLabel));
            }
        });
    }
}

/*
 * Handles query limits for the single dialect treated as lacking limit support, namely the one
 * resolved from DialectClass.SYBASE125. For that dialect, filterLimit removes the limit from the
 * criteria, and the createCustomResultSetByDialect overloads pass the limit count to
 * CustomResultSet.create instead. For any other dialect, or when no limit is set, the criteria
 * pass through untouched and the result set is wrapped without a count.
 */
package com.solberix.direct.impl.executor.limit;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.result.CustomResultSet;
import com.solberix.api.result.restriction.Restriction;
import com.solberix.base.dialect.DialectClass;
import com.solberix.utils.CompareUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;

import java.sql.ResultSet;

public class LimitUtils {


    /**
     * Returns a rebuilt copy with a null limit only for the unsupported dialect; otherwise it
     * returns the same criteria instance.
     */
    public static BaseCriteria filterLimit(Dialect dialect, BaseCriteria baseCriteria) {
        if (isNotSupportLimit(dialect)) {
            return new BaseCriteriaBuilder(baseCriteria).setLimit(null).build();
        }
        return baseCriteria;
    }

    /**
     * A count is passed only when the dialect lacks limit support and the criteria carry a limit;
     * a null limit falls through to the plain wrapper.
     */
    public static CustomResultSet createCustomResultSetByDialect(Dialect dialect, final ResultSet resultSet, BaseCriteria baseCriteria) {
        if (isNotSupportLimit(dialect)) {
            Limit limit = baseCriteria.getLimit();
            if (limit != null) {
                int num = limit.getLimit();
                return CustomResultSet.create(resultSet, dialect, num);
            }
        }
        return CustomResultSet.create(resultSet, dialect);
    }

    /**
     * Same rule as the criteria-based overload, but the limit is given directly, and the
     * restriction is passed through in both branches.
     */
    public static CustomResultSet createCustomResultSetByDialect(Dialect dialect,
                                                                 final ResultSet resultSet, Limit limit, Restriction restriction) {
        if (isNotSupportLimit(dialect) && limit != null) {
            int num = limit.getLimit();
            return CustomResultSet.create(resultSet, dialect, num, restriction);
        }
        return CustomResultSet.create(resultSet, dialect, restriction);
    }

    /**
     * Compares against the dialect instance the factory returns for the SYBASE125 class, using
     * CompareUtils.isEqual.
     */
    private static boolean isNotSupportLimit(Dialect dialect) {
        return CompareUtils.isEqual(dialect, DialectFactory.getDialectByClass(DialectClass.SYBASE125.getDialectClass()));
    }

}

/*
 * Removes the row limit from criteria for dialects that cannot apply one; only the SYBASE125
 * dialect class is in that set.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.base.dialect.DialectClass;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.dialect.Dialect;

public class LimitUtils {
    public static BaseCriteria filterLimit(Dialect dialect, BaseCriteria baseCriteria){
        if (isNotSupportLimit(dialect)){
            // Returns a rebuilt criteria with a null limit in place of the input; other dialects
            // get the input back unchanged.
            return new BaseCriteriaBuilder(baseCriteria).setLimit(null).build();
        }
        return baseCriteria;
    }

    static boolean isNotSupportLimit(Dialect dialect){
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.SYBASE125)){
            return true;
        }
        return false;
    }
}

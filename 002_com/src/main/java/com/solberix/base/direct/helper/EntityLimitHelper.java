/*
 * Reports through cannotInnerLimit whether a database dialect matches one of three dialect classes
 * held in a constant list.
 */
package com.solberix.base.direct.helper;

import com.solberix.base.dialect.DialectClass;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.dialect.Dialect;

import java.util.List;

public class EntityLimitHelper {
    private static final List<DialectClass> CANNOT_INNER_LIMIT_COLLECTIONS = CollectionUtils.list(DialectClass.SYBASE, DialectClass.KYLIN, DialectClass.GAUSSDB200);

    public static boolean cannotInnerLimit(Dialect dialect) {
        // Returns true as soon as equalsClass matches any listed class, and false for every other
        // dialect.
        return CANNOT_INNER_LIMIT_COLLECTIONS.stream().anyMatch(dialectClass -> DirectDialectUtils.equalsClass(dialect, dialectClass));

    }

}

/*
 * Answers whether a SQL dialect belongs to a fixed list of four dialect classes. Each class is
 * checked through DirectDialectUtils.equalsClass, and the first match gives true; a dialect
 * matching none gives false.
 */
package com.fr.engine.translate.helper;

import com.solberix.base.dialect.DialectClass;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.dialect.Dialect;

import java.util.List;

public class DirectDialectHelper {
    private static final List<DialectClass> USE_INDEX_WHEN_GROUP = CollectionUtils.list(
            DialectClass.POSTGRESQL,
            DialectClass.GREENPLUM,
            DialectClass.REDSHIFT,
            DialectClass.GAUSSDB200
    );

    public static boolean useIndexWhenGroup(Dialect dialect) {
        return USE_INDEX_WHEN_GROUP.stream().anyMatch(dialectClass -> DirectDialectUtils.equalsClass(dialect, dialectClass));
    }
}

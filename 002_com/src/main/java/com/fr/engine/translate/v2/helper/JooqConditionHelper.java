/*
 * Builds an equality condition between two fields that also counts two NULLs as equal, except on
 * Hive, ClickHouse and ODPS. For each dialect it chooses the SQL form that dialect supports.
 */
package com.fr.engine.translate.v2.helper;

import com.fr.data.core.db.dialect.ClickHouseDialect;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.HiveDialect;
import com.fr.data.core.db.dialect.ImpalaDialect;
import com.fr.data.core.db.dialect.MySQLDialect;
import com.fr.data.core.db.dialect.OdpsDialect;
import com.fr.data.core.db.dialect.OracleDialect;
import com.fr.data.core.db.dialect.PostgreSQLDialect;
import com.fr.data.core.db.dialect.RedShiftDialect;
import com.fr.data.core.db.dialect.VerticaDialect;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.impl.DSL;

public class JooqConditionHelper {
    /**
     * 比较两个字段是否相等，除hive、clickhouse、odps外，null与null视为相等
     */
    public static Condition equalsWithNull(Field field1, Field field2, Dialect dialect) {
        // hive、clickhouse、odps直接使用等值比较
        boolean needNull = !(dialect instanceof ClickHouseDialect ||
                dialect instanceof HiveDialect ||
                dialect instanceof OdpsDialect);

        if (needNull) {
            if (dialect instanceof OracleDialect || dialect instanceof RedShiftDialect) {
                // DECODE treats two NULLs as a match, so it yields 0 for pairs that are equal or
                // both null and 1 otherwise. Comparing the result with 0 gives the condition.
                return DSL.decode(field1, field2, DSL.val(0), DSL.val(1)).eq(0);
            } else if (dialect instanceof PostgreSQLDialect ||
                    dialect instanceof VerticaDialect ||
                    dialect instanceof ImpalaDialect ||
                    dialect instanceof MySQLDialect) {
                return field1.isNotDistinctFrom(field2);
            }
            // Generic form for the remaining dialects: the values are equal or both sides are
            // NULL. For example, NULL vs NULL is true and NULL vs 5 is false.
            return field1.eq(field2).or(field1.isNull().and(field2.isNull()));
        } else {
            // Plain equality, so a NULL on either side never matches.
            return field1.eq(field2);
        }
    }
}

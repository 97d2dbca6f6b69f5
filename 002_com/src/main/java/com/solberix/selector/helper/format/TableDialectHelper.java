/*
 * Finds the SQL dialect of a table tree by walking it with a DirectEntityVisitor and tests its
 * type for Oracle or Sybase IQ. Multi-table and join nodes try their children in order and stop at
 * the first non-null dialect. Criteria, complex and recursive nodes descend into the table they
 * wrap. SQL entities report their creator's dialect, Excel-typed entities get a Hive dialect, and
 * anything else gives null, which makes both checks return false.
 */
package com.solberix.selector.helper.format;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.RecursiveEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.HiveDialect;
import com.fr.data.core.db.dialect.OracleDialect;
import com.fr.data.core.db.dialect.SybaseIQDialect;
import com.fr.engine.translate.v2.entity.DirectEntityUtils;
import com.fr.engine.translate.v2.entity.DirectEntityVisitor;

import java.util.List;

public class TableDialectHelper {

    private static Dialect getDialect(Table table) {
        return DirectEntityUtils.accept(table, new DirectEntityVisitor<Dialect>() {
            @Override
            public Dialect visit(MultipleEntity table) {
                List<Table> tables = table.getTables();
                for (Table t : tables) {
                    // Passing this visitor back in lets nested multi-table nodes recurse with the
                    // same first-match rule.
                    Dialect dialect = DirectEntityUtils.accept(t, this);
                    if (dialect != null) {
                        return dialect;
                    }
                }
                return null;
            }

            @Override
            public Dialect visit(BaseCriteria table) {
                Entity entity = table.getEntity();
                return DirectEntityUtils.accept(entity, this);
            }

            @Override
            public Dialect visit(AbstractSqlEntity table) {
                // SQL-backed entities are the leaves that carry a real dialect, taken from the
                // object that created them.
                return table.getCreator().getDialect();
            }

            @Override
            public Dialect visit(ComplexEntity table) {
                // Complex and recursive entities start a fresh walk on their inner table through
                // getDialect instead of reusing this visitor.
                return getDialect(table.getTable());
            }

            @Override
            public Dialect visit(RecursiveEntity table) {
                return getDialect(table.getRecursiveTable());
            }

            @Override
            public Dialect visit(Entity table) {
                if (table instanceof JoinEntity) {
                    JoinEntity joinEntity = (JoinEntity) table;
                    List<Entity> entities = joinEntity.getEntities();
                    for (Entity entity : entities) {
                        Dialect dialect = DirectEntityUtils.accept(entity, this);
                        if (dialect != null) {
                            return dialect;
                        }
                    }
                } else if (table.getEntityType() == DefaultDriverTypes.EXCEL) {
                    // Excel sources have no creator dialect, so a new HiveDialect is returned for
                    // them on each call.
                    return new HiveDialect();
                }
                // Reached by non-join entities of other driver types and by joins where no child
                // yields a dialect.
                return null;
            }
        });
    }

    public static boolean isOracleDialect(Table table) {
        // instanceof is false for null, so a table whose dialect cannot be found is reported as
        // not Oracle.
        return getDialect(table) instanceof OracleDialect;
    }

    public static boolean isSybaseIQDialect(Table table) {
        return getDialect(table) instanceof SybaseIQDialect;
    }
}

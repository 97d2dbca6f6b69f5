/*
 * Static helpers that walk a table's entity structure with a DirectEntityVisitor. getSqlEntity
 * searches depth-first for the first AbstractSqlEntity: multiple tables and join entities are
 * tried in list order, criteria, complex and recursive wrappers lead to their inner entity or
 * table, and other entities give null. getConnectionCreator returns that entity's creator.
 * isSQLSource tells whether a SQL entity can be reached, and counts select-one criteria as not
 * SQL. ParseResult just pairs a dialect with a JDBC connection.
 */
package com.solberix.selector.translator.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.RecursiveEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.v2.entity.DirectEntityUtils;
import com.fr.engine.translate.v2.entity.DirectEntityVisitor;

import java.sql.Connection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class TableHelper {
    @Nullable
    public static ConnectionCreator getConnectionCreator(Table table) {
        AbstractSqlEntity sqlEntity = getSqlEntity(table);
        return sqlEntity == null ? null : sqlEntity.getCreator();
    }

    @Nullable
    public static AbstractSqlEntity getSqlEntity(Table table) {
        return DirectEntityUtils.accept(table, new DirectEntityVisitor<AbstractSqlEntity>() {
            @Override
            public AbstractSqlEntity visit(MultipleEntity table) {
                // The first non-null match wins and later tables are not searched, e.g. [non-SQL
                // table, sql1, sql2] gives sql1.
                List<Table> tables = table.getTables();
                for (Table t : tables) {
                    AbstractSqlEntity sqlEntity = DirectEntityUtils.accept(t, this);
                    if (null != sqlEntity) {
                        return sqlEntity;
                    }
                }
                return null;
            }

            @Override
            public AbstractSqlEntity visit(BaseCriteria table) {
                Entity entity = table.getEntity();
                return DirectEntityUtils.accept(entity, this);
            }

            @Override
            public AbstractSqlEntity visit(AbstractSqlEntity table) {
                return table;
            }

            @Override
            public AbstractSqlEntity visit(ComplexEntity table) {
                // Follows the wrapped table by starting a new top-level search.
                return TableHelper.getSqlEntity(table.getTable());
            }

            @Override
            public AbstractSqlEntity visit(RecursiveEntity table) {
                return TableHelper.getSqlEntity(table.getRecursiveTable());
            }

            @Override
            public AbstractSqlEntity visit(Entity table) {
                // Only join entities are searched further; any other plain entity ends this branch
                // with null.
                if (table instanceof JoinEntity) {
                    JoinEntity joinEntity = (JoinEntity) table;
                    List<Entity> entities = joinEntity.getEntities();
                    for (Entity entity : entities) {
                        AbstractSqlEntity accept = DirectEntityUtils.accept(entity, this);
                        if (accept != null) {
                            return accept;
                        }
                    }
                }
                return null;
            }
        });
    }

    public static boolean isSQLSource(Table table) {
        return DirectEntityUtils.accept(table, new DirectEntityVisitor<Boolean>() {
            @Override
            public Boolean visit(MultipleEntity multipleEntity) {
                // anyMatch stops at the first table that reaches a SQL entity.
                return multipleEntity.getTables().stream().anyMatch(t -> DirectEntityUtils.accept(t, this));
            }

            @Override
            public Boolean visit(BaseCriteria table) {
                Entity entity = table.getEntity();
                // A select-one criteria counts as non-SQL before its entity is checked at all,
                // whereas getSqlEntity still looks inside it.
                if (DirectEntityUtils.isSelectOne(table)) {
                    return false;
                }
                return DirectEntityUtils.accept(entity, this);
            }

            @Override
            public Boolean visit(AbstractSqlEntity table) {
                return true;
            }

            @Override
            public Boolean visit(ComplexEntity table) {
                return DirectEntityUtils.accept(table.getTable(), this);
            }

            @Override
            public Boolean visit(RecursiveEntity table) {
                return DirectEntityUtils.accept(table.getRecursiveTable(), this);
            }

            @Override
            public Boolean visit(Entity table) {
                // Unlike getSqlEntity, this does not look inside joins: every plain entity, join
                // entities included, gives false.
                return false;
            }
        });
    }

    /**
     * Holds only the references to the dialect and the connection, and closes nothing itself.
     */
    public static class ParseResult {
        private final Dialect dialect;
        private final Connection connection;

        public ParseResult(Dialect dialect, Connection connection) {
            this.dialect = dialect;
            this.connection = connection;
        }

        public Dialect getDialect() {
            return dialect;
        }

        public Connection getConnection() {
            return connection;
        }
    }

}

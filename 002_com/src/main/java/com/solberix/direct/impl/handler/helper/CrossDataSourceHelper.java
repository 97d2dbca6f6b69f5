/*
 * Checks that the tables feeding one direct ETL step can run together on a single database. A
 * visitor flattens the middle table and every listed table into their leaf entities. If any leaf
 * is an Excel source, every SQL leaf must use a Greenplum, Oracle or SQL Server dialect. All
 * leaves whose host and port can be parsed from a connection URL must also share one host and
 * port. Any violation throws UnsupportedEngineException.
 */
package com.solberix.direct.impl.handler.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.RecursiveEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.GreenplumDialect;
import com.fr.data.core.db.dialect.MSSQLDialect;
import com.fr.data.core.db.dialect.OracleDialect;
import com.fr.engine.translate.v2.entity.DirectEntityUtils;
import com.fr.engine.translate.v2.entity.DirectEntityVisitor;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class CrossDataSourceHelper {
    /**
     * The listed tables and the middle table go into one set, so an entity reached from several
     * tables is checked only once, and null leaves are dropped.
     */
    public static void checkTableDataSourceSupport(Table middleTranslate, List<Table> tableList) {
        Set<Entity> entities = tableList.stream()
                .flatMap(t -> resolveToBaseEntity(t).stream())
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        entities.addAll(resolveToBaseEntity(middleTranslate).stream().filter(Objects::nonNull).collect(Collectors.toSet()));
        long excelEntityCount = entities.stream()
                .filter(entity -> entity.getEntityType() == DefaultDriverTypes.EXCEL)
                .count();
        // When at least one Excel leaf is present, every leaf goes through the dialect check, and
        // leaves that are not AbstractSqlEntity pass it without being inspected.
        if (excelEntityCount > 0) {
            entities.forEach(CrossDataSourceHelper::checkExcelTempDbSupport);
        }
        // Leaves with no parsable URL give no host, so they can never cause a mismatch; an empty
        // set or a set with one element passes.
        Set<String> dbHostPorts = entities.stream()
                .map(CrossDataSourceHelper::getDatabaseHostPortFromEntity)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toSet());
        if (dbHostPorts.size() > 1) {
            throw new UnsupportedEngineException("[DIRECT-ETL] unsupported data source: databases on different hosts/ports");
        }
    }

    /**
     * Only identical references are skipped, so comparing a table with itself does no work, while
     * equal but distinct objects are still checked.
     */
    public static void checkTableDataSourceSupport(Table translate1, Table translate2) {
        if (translate1 != translate2) {
            checkTableDataSourceSupport(translate1, Collections.singletonList(translate2));
        }
    }

    /**
     * Unwraps criteria, complex and recursive entities down to their inner table, and unions the
     * leaves of multiple and join entities; SQL entities and any other plain entity are leaves and
     * are returned as singletons.
     */
    private static Set<Entity> resolveToBaseEntity(Table table) {
        return DirectEntityUtils.accept(table, new DirectEntityVisitor<Set<Entity>>() {

            @Override
            public Set<Entity> visit(MultipleEntity table) {
                return table.getTables().stream().flatMap(subTable -> DirectEntityUtils.accept(subTable, this).stream()).filter(Objects::nonNull).collect(Collectors.toSet());
            }

            @Override
            public Set<Entity> visit(BaseCriteria table) {
                return DirectEntityUtils.accept(table.getEntity(), this);
            }

            @Override
            public Set<Entity> visit(AbstractSqlEntity table) {
                return Collections.singleton(table);
            }

            @Override
            public Set<Entity> visit(ComplexEntity table) {
                return DirectEntityUtils.accept(table.getTable(), this);
            }

            @Override
            public Set<Entity> visit(RecursiveEntity table) {
                return DirectEntityUtils.accept(table.getRecursiveTable(), this);
            }

            @Override
            public Set<Entity> visit(Entity table) {
                if (table instanceof JoinEntity) {
                    return ((JoinEntity) table).getEntities().stream()
                            .flatMap(entity -> DirectEntityUtils.accept(entity, this).stream())
                            .filter(Objects::nonNull)
                            .collect(Collectors.toSet());
                } else {
                    return Collections.singleton(table);
                }
            }
        });
    }

    /**
     * Entities other than AbstractSqlEntity are accepted unchecked; a null dialect fails every
     * instanceof test and throws, with "null" in the message.
     */
    private static void checkExcelTempDbSupport(Entity entity) {
        if (entity instanceof AbstractSqlEntity) {
            ConnectionCreator creator = ((AbstractSqlEntity) entity).getCreator();
            Dialect dialect = creator.getDialect();
            if (dialect instanceof GreenplumDialect || dialect instanceof OracleDialect || dialect instanceof MSSQLDialect) {
                return;
            } else {
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported data source: excel can only be used with SQLServer、Oracle、Greenplum, current: " + (dialect == null ? "null" : dialect.getClass().getSimpleName()));
            }
        }
    }

    /**
     * Only SQL entities whose creator is a DbNameConnectionCreator have a URL to read; everything
     * else yields empty.
     */
    private static Optional<String> getDatabaseHostPortFromEntity(Entity entity) {
        if (entity instanceof AbstractSqlEntity) {
            if (((AbstractSqlEntity) entity).getCreator() instanceof DbNameConnectionCreator) {
                try {
                    String url = ((DbNameConnectionCreator) ((AbstractSqlEntity) entity).getCreator()).getUrl();
                    // extracts "host[:port]" from the connection url
                    Pattern hostPortFinderPattern = Pattern.compile("^(?:[^.:/@]+[:/@]+)+((?!\\d+$)[^:/@]+(?::\\d+)?)(?:[:;/?].*)?$");
                    Matcher match = hostPortFinderPattern.matcher(url);
                    if (match.find()) {
                        return Optional.of(match.group(1));
                    }
                } catch (Throwable e) {
                    // Any failure, errors included, is only logged, and the entity falls through
                    // to empty, so it is left out of the host comparison instead of failing the
                    // check.
                    FineLoggerFactory.getLogger().error(e, "[DIRECT-ETL] encountered an error while parsing data source url");
                }
            }
        }
        return Optional.empty();
    }
}

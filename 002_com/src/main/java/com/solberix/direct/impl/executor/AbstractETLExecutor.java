/*
 * Base for ETL executors that build a query frame from the context's operator chain. process
 * returns the resulting table and execute returns its data. Both return an empty result without
 * calling a subclass hook when the context is null or has no operators. Subclasses can call
 * tryCache with a copied frame. It asks the cache service to cache the collected table when the
 * last operator is a select, filter, group, join or union and caching is enabled.
 */
package com.solberix.direct.impl.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.RecursiveEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.entity.UnionEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.api.operator.type.ETLType;
import com.solberix.config.SystemConfigManager;
import com.solberix.direct.api.CacheServiceFactory;
import com.solberix.direct.api.ETLExecutor;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.procedure.EtlFunctions;
import com.solberix.ehcache.CacheConfigs;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.utils.CollectionUtils;
import com.fr.engine.translate.v2.entity.DirectEntityUtils;
import com.fr.engine.translate.v2.entity.DirectEntityVisitor;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractETLExecutor implements ETLExecutor {

    /**
     * Static, so it is read once from system config when the class loads; later config changes are
     * not seen.
     */
    private static final int CACHE_LIMIT = SystemConfigManager.getSystemConfig().getDirectMemoryEngineLimitRows();
    /**
     * Shared with subclasses, which read its limit; a null context is only handled by the guards
     * in process and execute.
     */
    protected ETLContext etlContext;

    AbstractETLExecutor(ETLContext etlContext) {
        this.etlContext = etlContext;
    }

    @Override
    public Optional<Table> process() {
        // realProcess is only reached with at least one operator, which getCurrentOperator relies
        // on.
        if (etlContext == null || CollectionUtils.isEmpty(etlContext.getETLOperatorList())) {
            return Optional.empty();
        }
        return Optional.of(realProcess());
    }

    @Override
    public DataModel execute() {
        if (etlContext == null || CollectionUtils.isEmpty(etlContext.getETLOperatorList())) {
            return EmptyDataModel.create();
        }
        return realExecute();
    }

    // subclasses of AbstractEtlExecutor should override this method
    @NotNull
    protected abstract Table realProcess();

    // subclasses of AbstractEtlExecutor should override this method
    protected abstract DataModel realExecute();

    QueryFrame etlFlow() {
        // Rebuilds the whole chain from the context on each call, so every call returns a new
        // frame.
        return EtlFunctions.chain("").apply(etlContext);
    }

    void tryCache(QueryFrame queryFrame) {
        // The limit below mutates the given frame, which is why subclasses pass copyAsQuery() and
        // keep their own frame free of the cache limit.
        if (matchType() && CacheConfigs.useCache()) {
            // Caps the frame at one row more than the configured row limit; a limit of 10000 gives
            // at most 10001 rows.
            queryFrame.limit(BaseDimRestrictions.limit(CACHE_LIMIT + 1));
            Table originalTable = queryFrame.tableCollector().collectAsTable();
            // Union查询，只需要在Entity上建立索引缓存即可
            Table tryCacheTable = handleSpecialQuery(originalTable);
            CacheServiceFactory.getService().tryCache(tryCacheTable);
        }
    }


    /**
     * 对全部字段且无其余条件的Union查询，替换成原始Union-BaseCriteria
     */
    private Table handleSpecialQuery(Table originalTable) {
        // The cast holds because isSpecialQuery is true only when the BaseCriteria branch matched.
        if (isSpecialQuery(originalTable)) {
            return ((BaseCriteria) originalTable).getEntity();
        }
        return originalTable;
    }

    private boolean isSpecialQuery(Table table) {
        // Every entity kind returns false except a BaseCriteria that passes the checks below.
        return DirectEntityUtils.accept(table, new DirectEntityVisitor<Boolean>() {
            @Override
            public Boolean visit(ComplexEntity table) {
                return false;
            }

            @Override
            public Boolean visit(MultipleEntity table) {
                return false;
            }

            @Override
            public Boolean visit(AbstractSqlEntity table) {
                return false;
            }

            @Override
            public Boolean visit(RecursiveEntity table) {
                return false;
            }

            @Override
            public Boolean visit(Entity table) {
                return false;
            }

            @Override
            public Boolean visit(BaseCriteria table) {
                List<Condition> conditions = table.getConditions();
                List<Condition> havingConditions = table.getHavingConditions();
                List<Group> groups = table.getGroups();
                // Needs no where conditions, no having conditions and no groups.
                if (CollectionUtils.isEmpty(conditions) && CollectionUtils.isEmpty(havingConditions) && CollectionUtils.isEmpty(groups)) {
                    Entity entity = table.getEntity();
                    List<Field> fields = table.getFields();
                    // List.equals compares order as well, so the same fields listed in a different
                    // order do not qualify. Both lists must be non-empty.
                    if (entity instanceof UnionEntity && CollectionUtils.isNotEmpty(fields) && CollectionUtils.isNotEmpty(entity.getFields())) {
                        return fields.equals(entity.getFields());
                    }
                }
                return false;
            }
        });
    }

    private boolean matchType() {
        // Only the last operator decides; a UNION after a FILTER qualifies, but other types such
        // as a trailing sort do not.
        ETLType etlType = getCurrentOperator().getETLType();
        return etlType == DefaultETLType.SELECT_TABLE || etlType == DefaultETLType.FILTER
                || etlType == DefaultETLType.GROUP || etlType == DefaultETLType.JOIN || etlType == DefaultETLType.UNION;
    }

    private ETLOperator getCurrentOperator() {
        // The list is non-empty here because tryCache runs only from realExecute, which the guard
        // in execute protects.
        return etlContext.getETLOperatorList().get(etlContext.getETLOperatorList().size() - 1);
    }
}

/*
 * Computes an entity's table from an ETL operator chain and returns an asynchronous
 * TableSavedInfo. An empty chain instead loads an empty table with the entity's column types into
 * the cache database under the entity's alias. A non-empty chain must start with a SELECT_TABLE
 * operator whose criteria supply the source rows; the remaining operators run through the ETL save
 * chain into tableName.
 */
package com.solberix.update.core.impl.base.impl.spider;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.constant.Type;
import com.solberix.exception.DSLoadException;
import com.solberix.impl.datamodel.DirectDataModelRowIterator;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.client.LoadOptionsFactory;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.client.TableOperateImpl;
import com.solberix.spider.db.table.sync.loading.RowIterator;
import com.solberix.spider.db.table.sync.loading.RowIteratorAdapter;
import com.solberix.spider.db.table.sync.loading.TableInfoUtil;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.impl.etl.DefaultETLInfo;
import com.solberix.spider.impl.etl.ETLInfo;
import com.solberix.spider.impl.etl.procedure.ETLProcedures;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.EntityUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class SpiderETLCalculator {
    private Entity entity;
    private List<ETLOperator> operators;
    private String tableName;

    public SpiderETLCalculator(Entity entity, List<ETLOperator> operators, String tableName) {
        this.entity = entity;
        this.operators = operators;
        this.tableName = tableName;
    }

    /**
     * Empty or null operators create an empty table; anything else goes through execute with the
     * constructor's tableName.
     */
    public Future<TableSavedInfo> invoke() {
        if (CollectionUtils.isEmpty(operators)) {
            return createEmptyTable(entity);
        } else {
            return execute(tableName, operators);
        }
    }

    /**
     * Rows come from an EmptyDataModel, so only the structure derived from the entity is written.
     * The load result is discarded and mapped to a TableSavedInfo with no join results.
     */
    private Future<TableSavedInfo> createEmptyTable(Entity entity) {
        Type[] types = EntityUtils.getTypes(entity);
        RowIterator srcIterator = new RowIteratorAdapter(new DirectDataModelRowIterator(EmptyDataModel.create(), types));
        return FutureFactory.futureAndThen(
                new TableOperateImpl().loadAsync(srcIterator, new TableLocation(ExecuteContext.getCacheDBName(),
                                entity.getAlias()), TableInfoUtil.getTableTypeInfo(entity),
                        LoadOptionsFactory.fastFullLoad(new ArrayList<>(), true)),
                (loadResult) -> new TableSavedInfo(new ArrayList<>()));
    }

    /**
     * getETLInfo returns null for an empty list or a first operator other than SELECT_TABLE, and
     * both cases end in DSLoadException.
     */
    public Future<TableSavedInfo> execute(String tableName, List<ETLOperator> etlOperators) {
        ETLInfo etlInfo = getETLInfo(tableName, etlOperators);
        if (etlInfo != null) {
            return ETLProcedures.etlSaveChainAsync().process(etlInfo);
        }
        throw new DSLoadException("confAnalysis load error");
    }

    /**
     * The first operator supplies the base criteria and the rest form the chain; for
     * [SELECT_TABLE, filter, group] the criteria come from SELECT_TABLE and the chain is [filter,
     * group].
     */
    private ETLInfo getETLInfo(String tableName, List<ETLOperator> etlOperators) {
        if (etlOperators == null || etlOperators.isEmpty()) {
            return null;
        }
        ETLSelectTableOperator selectTableOperator;
        if (etlOperators.get(0).getETLType() == DefaultETLType.SELECT_TABLE) {
            selectTableOperator = (ETLSelectTableOperator) etlOperators.get(0);
            BaseCriteria baseCriteria = selectTableOperator.getBaseCriteria();
            // The first operator is removed from the list returned by CollectionUtils.copy, not
            // from etlOperators itself.
            List<ETLOperator> copy = CollectionUtils.copy(etlOperators);
            copy.remove(0);
            return new DefaultETLInfo(baseCriteria, copy, tableName);
        } else {
            // The wrong type is only logged here; the exception is raised by execute when it sees
            // the null.
            FineLoggerFactory.getLogger().error("error first etl operator found:" + etlOperators.get(0).getETLType());
            return null;
        }
    }
}

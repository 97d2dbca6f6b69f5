/*
 * Runs a criteria as SQL against a SQL entity and gathers the rows into a columnar DataModel,
 * reading them in slices of up to sliceSize rows that are collected in a Product and handed to a
 * compression task. execute first rewrites the criteria in stages: cleaning, custom groups to CASE
 * WHEN, and dialect limit filtering. It then generates and runs the SQL and wraps the result set
 * with the limit, the row and cell restrictions and charset translation. Next it loops over slices
 * until a read reports no more rows. The merged product becomes a data model, which the same Clean
 * then rebuilds. The connection, statement, result set and product slices are released in finally
 * on both success and failure.
 */
package com.solberix.direct.impl.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.data.compress.CompressUtil;
import com.solberix.api.data.slice.CompressTask;
import com.solberix.api.data.slice.CompressTaskFactory;
import com.solberix.api.data.slice.Product;
import com.solberix.api.model.DataModel;
import com.solberix.api.result.CharSetTranslateResultSet;
import com.solberix.api.result.CustomResultSet;
import com.solberix.api.result.Result;
import com.solberix.api.result.ResultSupport;
import com.solberix.api.result.restriction.Restriction;
import com.solberix.api.result.restriction.RestrictionContainer;
import com.solberix.api.result.restriction.RestrictionFactory;
import com.solberix.api.transform.TransformFactory;
import com.solberix.api.transform.TransformResult;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.charset.EmptyCharSetTranslator;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.config.SystemConfigManager;
import com.solberix.constant.Type;
import com.solberix.direct.api.RestrictionInfo;
import com.solberix.direct.api.bi.Executor;
import com.solberix.direct.impl.criteria.clean.Clean;
import com.solberix.direct.impl.criteria.clean.ColumnarDataCleanImpl;
import com.solberix.direct.impl.executor.limit.LimitUtils;
import com.solberix.direct.impl.logger.LogInfoUtils;
import com.solberix.direct.utils.CustomGroupToCaseWhenTransformer;
import com.solberix.direct.utils.DataModelBuilder;
import com.solberix.exception.EngineException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.exception.SqlEngineException;
import com.solberix.exception.TimeoutException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.data.slice.ProductControllerImp;
import com.solberix.impl.data.slice.ProductImp;
import com.solberix.impl.data.slice.ProductNoCompressImp;
import com.solberix.impl.data.slice.SliceImp;
import com.solberix.impl.data.slice.SliceNoCompressImp;
import com.solberix.selector.FixedHelper;
import com.solberix.selector.QueryHandler;
import com.solberix.utils.BaseCriteriaUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.DataModelPrintUtils;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.SqlTranslatorManager;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建实时的columnar slice
 */
public class SliceSqlExecutor implements Executor {
    /**
     * Maximum number of rows asked for in each read from the result set, and so the largest size
     * of one slice.
     */
    private static final int sliceSize = 10000;
    /**
     * Supplies optional row and cell restrictions that are applied while rows are read; see
     * getCustomResultSet.
     */
    private RestrictionInfo restrictionInfo;

    public SliceSqlExecutor(RestrictionInfo restrictionInfo) {
        this.restrictionInfo = restrictionInfo;
    }

    @Override
    public DataModel execute(BaseCriteria criteria) {
        // Without projections no SQL is run and no connection is opened.
        if (BaseCriteriaUtils.getProjectionSize(criteria) == 0) {
            return DataModelBuilder.buildEmptyDataModel();
        }
        String logPreInfo = "LogLabel " + LogInfoUtils.getLabel() + "\n";
        Statement statement = null;
        ResultSet resultSet = null;
        String sql = null;
        Clean clean = new ColumnarDataCleanImpl();
        // The cleaned criteria replaces the argument, and this same clean instance later rebuilds
        // the data model, so both steps must use this one object.
        criteria = clean.cleanCriteria(criteria);
        // Result types are taken from the cleaned criteria, before the CASE WHEN rewrite below
        // changes it.
        Type[] types = BaseCriteriaUtils.getResultTypes(criteria);
        Product product = null;
        CompressTask compressTask = CompressTaskFactory.getDefaultTask();

        TimerStamp time = new TimerStamp();
        Connection connection = null;
        CharSetTranslator charSetTranslator = new EmptyCharSetTranslator();
        try {
            if (criteria.getEntity() instanceof AbstractSqlEntity) {

                connection = ((AbstractSqlEntity) criteria.getEntity()).createConnection();
                ConnectionCreator connectionCreator = ((AbstractSqlEntity) criteria.getEntity()).getCreator();
                charSetTranslator = connectionCreator.getCharSetTranslator();
                Dialect dialect = connectionCreator.getDialect();
                // The null check comes after the creator and dialect lookups, so those run even
                // when no connection was obtained.
                if (connection == null) {
                    throw new EngineException(new NullPointerException("missing dataSource connection"));
                }
                FineLoggerFactory.getLogger().debug("{}connection create: {}ms", logPreInfo, time.calDuration());
                time.record();
                CustomGroupToCaseWhenTransformer caseWhenTransformer = new CustomGroupToCaseWhenTransformer();
                criteria = caseWhenTransformer.transform(criteria);
                // SQL is generated from the limit-filtered criteria, while getCustomResultSet
                // below takes the limit from the unfiltered criteria and applies it to the result
                // set.
                BaseCriteria filterLimitCriteria = LimitUtils.filterLimit(dialect, criteria);
                if (FixedHelper.hasFixedFormula(filterLimitCriteria)) {
                    sql = new QueryHandler().getSql(filterLimitCriteria);
                } else {
                    sql = SqlTranslatorManager.INSTANCE.getTranslator().translate(filterLimitCriteria, dialect);
                }
                // Reverse-translates the finished SQL into the data source's charset; the result
                // set is wrapped with the same translator below, so values are read back through
                // it.
                sql = charSetTranslator.reverseTranslate(sql);
                statement = dialect.createStatement(connection, sql);
                FineLoggerFactory.getLogger().debug("{}sql create: {}ms\nsql:\n{}", logPreInfo, time.calDuration(), LogInfoUtils.substringSql(sql));

                time.record();
                resultSet = dialect.executeQuery(statement, sql, connection);

                FineLoggerFactory.getLogger().debug("{}slice sql execute: {}ms", logPreInfo, time.calDuration());

                time.record();
                CustomResultSet mrs = getCustomResultSet(criteria, resultSet, dialect);
                CharSetTranslateResultSet charSetTranslateResultSet = new CharSetTranslateResultSet(mrs, charSetTranslator);
                TransformResult transformResult;
                // Product and slice classes must match: the compressing product pairs with
                // SliceImp and the plain one with SliceNoCompressImp, and both are chosen from
                // this one flag.
                boolean useCompress = CompressUtil.isUsingCompress(criteria);
                if (useCompress) {
                    product = ProductImp.create(types, ProductControllerImp.create(Thread.currentThread()));
                } else {
                    product = ProductNoCompressImp.create(types, ProductControllerImp.create(Thread.currentThread()));
                }
                int row = 0;
                int index = 0;

                // Each pass reads at most sliceSize rows into one columnar Result. For 25000 rows,
                // if each read stops at the 10000 cap and reports itself limited, the first two
                // reads give slices 0 and 1 of 10000 rows each. A last read of 5000 rows then
                // gives slice 2 and ends the loop with row at 25000 and index at 3.
                while (true) {
                    Result result = null;
                    try {
                        transformResult = TransformFactory.createCompatible(dialect, charSetTranslateResultSet, !SystemConfigManager.getSystemConfig().isUseNumberType());
                        result = ResultSupport.toColumnarResult(transformResult.getResultSet(), sliceSize, types);
                        // A null result means there is nothing more to read, and it ends the loop
                        // without adding a slice.
                        if (result == null) {
                            break;
                        }
                        row += result.getRowCount();
                        // Empty reads add no slice, so slice indices stay contiguous from 0 and
                        // match the product's slice count.
                        if (result.getRowCount() > 0) {
                            if (useCompress) {
                                compressTask.addSlice(SliceImp.create(product, result.getColumnarData(), result.getValueTypes(), index));
                            } else {
                                compressTask.addSlice(SliceNoCompressImp.create(product, result.getColumnarData(), result.getValueTypes(), index));
                            }
                            index++;
                            product.addSliceCount();
                        }
                        // A read that did not stop at the row cap means the result set is used up.
                        if (!result.isLimitedByMaxRow()) {
                            break;
                        }
                    } catch (TimeoutException e) {
                        // The rethrown timeout carries the number of rows read before it; for
                        // example, it starts with "20000 row next" after two full slices.
                        throw new TimeoutException(row + " row next\n" + e.getMessage(), e);
                    } finally {
                        // Result memory is released after every pass, including on break and on
                        // exception.
                        if (result != null) {
                            result.releaseMem();
                        }
                    }
                }

                FineLoggerFactory.getLogger().debug("{}slice sql foreach result: {}ms", logPreInfo, time.calDuration());

                time.record();
                // Built from the merged product slices, then passed back through the clean so the
                // output matches what the clean changed in the criteria.
                DataModel dataModel = DataModelBuilder.buildColumnarDataModel(product.getMerged());
                dataModel = clean.rebuildDataModel(dataModel);

                FineLoggerFactory.getLogger().debug("{}dataModel build: {}ms, row : {}, column : {}",
                        logPreInfo, time.calDuration(), dataModel.getRowSize(), dataModel.getColumnSize());
                // The whole model is printed only when debug logging is on.
                if (FineLoggerFactory.getLogger().isDebugEnabled()) {
                    DataModelPrintUtils.print(dataModel);
                }
                return dataModel;
            } else {
                throw new RuntimeEngineException("unsupported entry instance in SliceSqlExecutor");
            }

        } catch (SQLException e) {
            // Only the message of the SQLException is kept in the thrown exception, and sql is
            // still null if the error came before SQL generation.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new SqlEngineException("The SQL : {  " + sql + "  } is wrong,  please check!" + e.getMessage());
        } finally {
            // Resources close in reverse order of opening, and the product's slices are released
            // after the model has been built from the merged product.
            DBUtils.close(resultSet);
            DBUtils.close(statement);
            DBUtils.close(connection);
            if (product != null) {
                product.releaseSlice();
            }
        }
    }

    /**
     * Collects at most one row restriction and at most one cell restriction, each only when
     * restrictionInfo has it; with neither, the container is empty.
     */
    private CustomResultSet getCustomResultSet(BaseCriteria criteria, ResultSet resultSet, Dialect dialect) {
        List<Restriction> restrictionList = new ArrayList<>();
        if (restrictionInfo.rowRestriction().isPresent()) {
            CollectionUtils.putIfAbsent(restrictionList, RestrictionFactory.rowRestriction(restrictionInfo.rowRestriction().get()));
        }
        if (restrictionInfo.cellRestriction().isPresent()) {
            // The cell restriction is sized by the projection count of the criteria passed in,
            // which execute supplies after its cleaning and CASE WHEN rewrite.
            int colSize = criteria.getProjections().size();
            CollectionUtils.putIfAbsent(restrictionList, RestrictionFactory.cellRestriction(restrictionInfo.cellRestriction().get(), colSize));
        }
        Restriction restriction = new RestrictionContainer(restrictionList);
        return LimitUtils.createCustomResultSetByDialect(dialect, resultSet, criteria.getLimit(), restriction);
    }

}

/*
 * Filters and projects a Spark dataset by turning criteria into a Spark SQL query over a temporary
 * view. The criteria first get the null-retaining not-equals rewrite. The dataset is then
 * registered under a random view name, and the criteria's entity is pointed at that view in the
 * cache database. The criteria are translated to SQL and run, and the projection names are applied
 * to the result.
 */
package com.solberix.spider.sparksql.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.struct.SimpleDSEntity;
import com.fr.log.FineLoggerFactory;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * 数据集帮助函数
 *
 */
public class DataFrameHelper {

    public static Dataset<Row> applyBaseCriteria(Dataset<Row> dataFrame, BaseCriteria baseCriteria) {

        return applyBaseCriteriaWithSql(dataFrame, baseCriteria);
    }


    private static Dataset<Row> applyBaseCriteriaWithSql(Dataset<Row> dataFrame, BaseCriteria baseCriteria) {


        baseCriteria = SparkLogicHelper.handleFilterRetainNull(baseCriteria);
        BaseCriteria criteriaWithoutFormula = baseCriteria;


        String viewName = SqlHelper.getRandomViewName();

        dataFrame.createOrReplaceTempView(viewName);

        BaseCriteria newCriteria = Builders.baseCriteria(criteriaWithoutFormula)
                .setEntity(new SimpleDSEntity(ExecuteContext.getCacheDB(), viewName))
                .build();

        String sql = SqlHelper.parseSqlByDialect(newCriteria);

        FineLoggerFactory.getLogger().info("Spark sql is: " + sql);


        try {
            // The view is dropped in finally so that a failing query does not leave it registered.
            dataFrame = ContextManager.INSTANCE.getSparkSession().sql(sql);
        } finally {
            ContextManager.INSTANCE.tryDropView(viewName);
        }

        //有projection时需要按projection名称改名
        if (null != baseCriteria.getProjections()) {
            if (baseCriteria.getProjections().isEmpty()) {
                dataFrame = ContextManager.INSTANCE.getSparkSession().emptyDataFrame();
            } else {
                String[] aliasArray = baseCriteria.getProjections().stream().map(Projection::getName).toArray(String[]::new);
                dataFrame = dataFrame.toDF(aliasArray);
            }
        }
        return dataFrame;
    }


}

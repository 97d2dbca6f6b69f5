/*
 * Fluent builder that reads one table through the DSRelationProvider data source and can register
 * it as a Spark temp view. Only withRowIndex changes what build produces. With it set, build
 * returns the Dataset read with this builder's load value; without it, build returns null.
 * withRowIndex must therefore be called before build or either load.
 */
package com.solberix.spider.sparksql;

import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;

import org.apache.spark.sql.DataFrameReader;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class DataFrameBuilder {

    public static final String CLASSPATH = DataFrameManager.CLASSPATH;
    private final String tableName;
    private boolean withRowIndex;

    public DataFrameBuilder(String tableName) {
        this.tableName = tableName;
    }

    public DataFrameBuilder withRowIndex() {
        this.withRowIndex = true;
        return this;
    }

    public DataFrameBuilder withMark() {
        return this;
    }

    public Dataset<Row> build() {
        if (withRowIndex) {
            SparkSession sparkSession = ContextManager.INSTANCE.getSparkSession();
            DataFrameReader reader = sparkSession.read();
            // Uses the same provider and TableName option as DataFrameManager's loaders, but with
            // this builder's own load value.
            return reader.format(CLASSPATH)
                    .option(SparkSqlDataSource.Options.TableName.name(), tableName)
                    .option("load", "9")
                    .load();
        }
        return null;
    }

    /**
     * Reads the builder's table but registers the view under the escaped name given here.
     */
    public void load(String tableName){
        this.build().createOrReplaceTempView(EscapeUtil.getEscapeName(tableName));
    }

    public void load() {
        this.build().createOrReplaceTempView(EscapeUtil.getEscapeName(tableName));
    }

}

/*
 * Registers a Spark data source under the short name "BuildBitmap" and builds a
 * BuildBitmapRelation from the given options, for both reads and writes. The write variant uses
 * neither the save mode nor the data. It only returns a relation over the options.
 */
package com.solberix.spider.index.build.set;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.sources.BaseRelation;
import org.apache.spark.sql.sources.CreatableRelationProvider;
import org.apache.spark.sql.sources.DataSourceRegister;
import org.apache.spark.sql.sources.RelationProvider;

import scala.collection.immutable.Map;

public class BuildRelationProvider implements CreatableRelationProvider, RelationProvider, DataSourceRegister {

    private static final String DSDB = "BuildBitmap";

    @Override
    public BaseRelation createRelation(SQLContext sqlContext, Map<String, String> parameters) {
        return new BuildBitmapRelation(sqlContext, parameters);
    }

    @Override
    public String shortName() {
        return DSDB;
    }

    @Override
    public BaseRelation createRelation(SQLContext sqlContext, SaveMode mode, Map<String, String> parameters, Dataset<Row> data) {
        BuildBitmapRelation buildBitmapRelation = new BuildBitmapRelation(sqlContext, parameters);
        return buildBitmapRelation;
    }
}

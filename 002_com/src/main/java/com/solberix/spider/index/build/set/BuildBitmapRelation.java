/*
 * Exposes a section column as a Spark data source relation whose scan yields rows of (index, row)
 * for bitmap building. The constructor copies every parameter into clientConfig under a lowercased
 * key and parses the recognized ones into a BuildOption. buildScan does not use the requested
 * columns or filters. It returns a one-partition DataSetBitRDD whose partition comes from
 * getPartition. That partition is a plain BitmapPartition when the function option equals
 * FUNCTION_EMTPY, and a FunctionPartition for the named function otherwise.
 */
package com.solberix.spider.index.build.set;

import com.solberix.exception.DSException;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.ExecuteContext;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.spark.rdd.RDD;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.sources.BaseRelation;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.sources.PrunedFilteredScan;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.Metadata;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

import scala.Tuple2;
import scala.collection.Iterator;
import scala.collection.immutable.Map;

public class BuildBitmapRelation extends BaseRelation implements PrunedFilteredScan {
    private SQLContext sqlContext;
    private BuildOption buildOption;
    /**
     * Holds every parameter under a lowercased key, including keys that BuildOption leaves out.
     */
    private HashMap<String, String> clientConfig = new HashMap<>();

    public BuildBitmapRelation(SQLContext sqlContext, Map<String, String> parameters) {
        Iterator<Tuple2<String, String>> iterator = parameters.iterator();
        this.sqlContext = sqlContext;
        while (iterator.hasNext()) {
            Tuple2<String, String> next = iterator.next();
            clientConfig.put(next._1().toLowerCase(), next._2());
        }
        buildOption = new BuildOption(parameters);
    }

    @Override
    public SQLContext sqlContext() {
        return sqlContext;
    }

    @Override
    public boolean needConversion() {
        // Returning false tells Spark that the scan already yields InternalRow values, which the
        // raw cast in buildScan relies on.
        return false;
    }

    @Override
    public StructType schema() {
        List<StructField> structFields = new ArrayList<>();
        structFields.add(new StructField("index", DataTypes.IntegerType, false, Metadata.empty()));
        structFields.add(new StructField("row", DataTypes.IntegerType, false, Metadata.empty()));
        return new StructType(structFields.toArray(new StructField[structFields.size()]));
    }

    @Override
    public long sizeInBytes() {
        // Long.MAX_VALUE keeps the planner from treating this relation as small enough to
        // broadcast.
        return Long.MAX_VALUE;
    }

    @Override
    public RDD<Row> buildScan(String[] requiredColumns, Filter[] filters) {
        sqlContext.sparkSession().sparkContext();

        // A raw cast is needed because DataSetBitRDD is typed on InternalRow, not Row.
        return (RDD) new DataSetBitRDD(getPartition());
    }

    /**
     * Reads all six options, so any missing one fails in getValue with IllegalArgumentException
     * before the database is touched.
     */
    private BitmapPartition getPartition() {
        String sectionName = buildOption.getValue(BuildOption.OptionKey.SECTION_NAME);
        String partitionName = buildOption.getValue(BuildOption.OptionKey.PARTITION_NAME);
        String satelliteName = buildOption.getValue(BuildOption.OptionKey.SATELLITE_NAME);
        String projectName = buildOption.getValue(BuildOption.OptionKey.COLUMN_NAME);
        String functionName = buildOption.getValue(BuildOption.OptionKey.FUNCTION_NAME);
        FineLoggerFactory.getLogger().info("build data_set partition RDD info:[satellite:'{}',partition:'{}',section:'{}',projection:'{}']",
                satelliteName, partitionName, sectionName, projectName);
        DB db = ExecuteContext.getCacheDB();
        ReadableTable table = db.readTable(buildOption.getValue(BuildOption.OptionKey.TABLE_NAME));
        ReadableSatellite readableSatellite = table.getSatellite(satelliteName);
        // The first store matching both the section name and the partition name is used. If none
        // matches, the loop ends and DSException is raised.
        for (SectionStore sectionStore : readableSatellite.getAllSectionStore()) {
            if (sectionStore.getSectionName().equals(sectionName) && sectionStore.getPartitionName().equals(partitionName)) {
                if (BuildOption.FUNCTION_EMTPY.equals(functionName)) {
                    return new BitmapPartition(sectionStore, projectName);
                } else {
                    return new FunctionPartition(sectionStore, projectName, getFunction(functionName));
                }
            }
        }
        throw new DSException("cannot find the section:[satellite:" + satelliteName + ",partition:" + partitionName + ",section:" + sectionName + "]");
    }

    /**
     * Looks up a Function by exact name across Function.values(); an unknown name raises
     * DSException.
     */
    private Function getFunction(String functionName) {

        for (Function function : Function.values()) {
            if (function.getName().equals(functionName)) {
                return function;
            }
        }
        throw new DSException("function name missing:" + functionName);
    }

}

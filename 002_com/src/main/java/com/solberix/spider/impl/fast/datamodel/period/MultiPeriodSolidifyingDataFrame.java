/*
 * Wraps a frame and replaces chosen numeric columns with period comparison values computed once
 * per row, leaving every other column to the wrapped frame. A factory method runs a
 * SummaryStrategy over each row with a DateCoupleSummary and stores the k-th result of every row
 * in the k-th DoubleColumnar. indexMap sends a source column number to that k. Getters check
 * indexMap first: numeric getters cast the stored double, getObject converts it to the schema's
 * type, and non-numeric getters throw. Row and column counts stay those of the wrapped frame.
 */
package com.solberix.spider.impl.fast.datamodel.period;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.row.RowDataFactory;
import com.solberix.base.list.DoubleList;
import com.solberix.constant.Type;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.common.struct.columnar.DoubleColumnar;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummary;
import com.solberix.spider.impl.fast.datamodel.AbstractDataFrame;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class MultiPeriodSolidifyingDataFrame extends AbstractDataFrame {
    /**
     * Wrapped frame that supplies every non-summary column and the row count.
     */
    private DataFrame dataFrame;
    private Schema periodSchema;
    /**
     * Maps a summary column number to its position in summaryCols and doubleColumnarArray; for
     * example, summaryCols {3, 5} gives {3→0, 5→1}.
     */
    private Map<Integer, Integer> indexMap;
    /**
     * One column of computed doubles per summary column, each with one value per wrapped row, in
     * summaryCols order.
     */
    private DoubleColumnar[] doubleColumnarArray;

    public MultiPeriodSolidifyingDataFrame(DataFrame dataModel,
                                           int[] summaryCols,
                                           DoubleColumnar[] doubleColumnarArray,
                                           boolean needChangeSummaryType) {
        this.dataFrame = dataModel;
        // Collectors.toMap throws IllegalStateException if summaryCols repeats a column.
        this.indexMap = IntStream.range(0, summaryCols.length)
                .boxed().collect(Collectors.toMap(i -> summaryCols[i], Function.identity()));
        this.doubleColumnarArray = doubleColumnarArray;
        // Built after the fields it reads; this schema decides how getObject converts summary
        // values.
        this.periodSchema = buildPeriodSchema(this.dataFrame, summaryCols, needChangeSummaryType);
        calMemUnit();
    }


    public static MultiPeriodSolidifyingDataFrame createRate(DataFrame dataModel,
                                                             int[] summaryCols,
                                                             DateCoupleSummary<double[]> dateCoupleSummary) {
        // Rate and increment results are stored with the flag set, so their columns are retyped to
        // Double in the schema.
        return create(dataModel, summaryCols, dateCoupleSummary,
                SummaryStrategyFactory.rateSummaryStrategy(summaryCols.length), true);
    }

    public static MultiPeriodSolidifyingDataFrame createIncrement(DataFrame dataModel,
                                                                  int[] summaryCols,
                                                                  DateCoupleSummary<double[]> dateCoupleSummary) {
        return create(dataModel, summaryCols, dateCoupleSummary,
                SummaryStrategyFactory.incrementSummaryStrategy(summaryCols.length), true);
    }

    public static MultiPeriodSolidifyingDataFrame createValue(DataFrame dataModel,
                                                              int[] summaryCols,
                                                              DateCoupleSummary<double[]> dateCoupleSummary) {
        // Value results keep the original column types, so getObject casts each stored double back
        // to that type.
        return create(dataModel, summaryCols, dateCoupleSummary,
                SummaryStrategyFactory.valueSummaryStrategy(summaryCols.length), false);
    }

    private static MultiPeriodSolidifyingDataFrame create(DataFrame dataModel,
                                                          int[] summaryCols,
                                                          DateCoupleSummary<double[]> dateCoupleSummary,
                                                          SummaryStrategy<double[]> strategy,
                                                          boolean needChangeSummaryType) {
        int summaryLength = summaryCols.length;
        // Turns row-wise results into columns: list i gathers value i of every row.
        DoubleList[] doubleListArray = new DoubleList[summaryLength];
        IntStream.range(0, summaryLength).forEach(i -> doubleListArray[i] = new DoubleList());
        IntStream.range(0, dataModel.getRowSize()).forEach(row -> {
            // Each row is evaluated once, eagerly, so later reads never call the strategy again;
            // the returned array must hold at least summaryCols.length values or indexing it
            // throws.
            double[] summary = strategy.getSummary(dateCoupleSummary, RowDataFactory.create(dataModel, row));
            IntStream.range(0, summaryLength).forEach(i -> doubleListArray[i].add(summary[i]));
        });
        DoubleColumnar[] doubleColumnarList = Arrays.stream(doubleListArray)
                .map(DoubleColumnar::create)
                .toArray(DoubleColumnar[]::new);
        return new MultiPeriodSolidifyingDataFrame(dataModel,
                summaryCols,
                doubleColumnarList,
                needChangeSummaryType);
    }

    @Override
    protected void calMemUnit() {
        // The estimate covers the wrapped frame plus the computed columns.
        this.memEstimate = SizeOfEstimator.sizeOf(dataFrame).value();
        this.memEstimate += SizeOfEstimator.sizeOf(doubleColumnarArray).value();
    }


    /**
     * Copies the wrapped schema in column order. When the flag (passed in as
     * needChangeSummaryType) is true, each summary column becomes a Double field with the same
     * name; otherwise every projection is kept as is.
     */
    private Schema buildPeriodSchema(DataFrame dataFrame, int[] summaryIndex, boolean isRate) {
        List<Projection> projections = dataFrame.getSchema().getAllProjections();
        List<Projection> targetProjections = new ArrayList<>();
        List<Integer> summaryIndexList = Arrays.stream(summaryIndex).boxed().collect(Collectors.toList());
        IntStream.range(0, projections.size()).forEach(i -> {
            if (summaryIndexList.contains(i) && isRate) {
                targetProjections.add(BaseProjections.field(projections.get(i).getName(), Type.Double));
            } else {
                targetProjections.add(projections.get(i));
            }
        });
        return SpiderSchema.createSchema(targetProjections);
    }

    @Override
    public int getColumnSize() {
        return dataFrame.getColumnSize();
    }

    @Override
    public int getRowSize() {
        return dataFrame.getRowSize();
    }


    private boolean isSummaryColumn(int column) {
        return indexMap.containsKey(column);
    }

    /**
     * Looks up the column's position in indexMap and reads that row from the matching columnar;
     * only valid for summary columns, since a missing key yields null and unboxing it throws.
     */
    private double getSummary(int row, int column) {
        return doubleColumnarArray[indexMap.get(column)].getDouble(row);
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Summary columns compare by their computed double, not by the wrapped frame's stored
        // value.
        if (isSummaryColumn(column)) {
            return CompareUtils.compare(getDouble(row1, column), getDouble(row2, column));
        } else {
            return dataFrame.compareValue(column, row1, row2);
        }
    }

    @Override
    public boolean getBoolean(int row, int column) {
        if (isSummaryColumn(column)) {
            // Summary columns hold only doubles, so boolean, string and temporal reads of them are
            // rejected.
            throw new DSUnsupportedException("number column is only supported on Period");
        } else {
            return dataFrame.getBoolean(row, column);
        }
    }

    @Override
    public int getInt(int row, int column) {
        if (isSummaryColumn(column)) {
            // The computed double is cast through CastUtils; the wrapped frame's value for this
            // column is not read.
            return CastUtils.toInt(getSummary(row, column));
        } else {
            return dataFrame.getInt(row, column);
        }
    }

    @Override
    public long getLong(int row, int column) {
        if (isSummaryColumn(column)) {
            return CastUtils.toLong(getSummary(row, column));
        } else {
            return dataFrame.getLong(row, column);
        }
    }

    @Override
    public float getFloat(int row, int column) {
        if (isSummaryColumn(column)) {
            return CastUtils.toFloat(getSummary(row, column));
        } else {
            return dataFrame.getFloat(row, column);
        }
    }

    @Override
    public double getDouble(int row, int column) {
        if (isSummaryColumn(column)) {
            return getSummary(row, column);
        } else {
            return dataFrame.getDouble(row, column);
        }
    }

    @Override
    public String getString(int row, int column) {
        if (isSummaryColumn(column)) {
            throw new DSUnsupportedException("number column is only supported on Period");
        } else {
            return dataFrame.getString(row, column);
        }
    }

    @Override
    public Date getDate(int row, int column) {
        if (isSummaryColumn(column)) {
            throw new DSUnsupportedException("number column is only supported on Period");
        } else {
            return dataFrame.getDate(row, column);
        }
    }

    @Override
    public Time getTime(int row, int column) {
        if (isSummaryColumn(column)) {
            throw new DSUnsupportedException("number column is only supported on Period");
        } else {
            return dataFrame.getTime(row, column);
        }
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (isSummaryColumn(column)) {
            throw new DSUnsupportedException("number column is only supported on Period");
        } else {
            return dataFrame.getTimestamp(row, column);
        }
    }

    @Override
    public Object getObject(int row, int column) {
        if (isSummaryColumn(column)) {
            // The boxed type follows the period schema, not the wrapped frame's schema.
            return convertDouble2TargetObject(column, getSummary(row, column));
        } else {
            return dataFrame.getObject(row, column);
        }
    }

    private Object convertDouble2TargetObject(int column, double value) {
        // With the retype flag set this is always Double; otherwise it is the original type, and
        // only Int, Double, Float and Long can be converted.
        Type targetType = periodSchema.getAllProjections().get(column).getType();
        switch (targetType) {
            case Int:
                return CastUtils.toObject(CastUtils.toInt(value));
            case Double:
                return CastUtils.toObject(value);
            case Float:
                return CastUtils.toObject(CastUtils.toFloat(value));
            case Long:
                return CastUtils.toObject(CastUtils.toLong(value));
            default:
                throw new DSUnsupportedException("MultiPeriodSolidifyingDataFrame SummaryColumn convert Double to " + targetType);
        }
    }

    @Override
    public DataFrame getDataFrame() {
        return this;
    }

    @Override
    public Schema getSchema() {
        // Callers see the period schema, whose summary column types may differ from the wrapped
        // frame's.
        return this.periodSchema;
    }
}

/*
 * Pivots key/value rows into columns on a Spark Dataset. handle groups by the configured group
 * fields. Each target field becomes one aggregate over the values whose key column equals that
 * field's key value, cast to its target type and renamed. Optionally, every other column that is
 * neither the key nor a value field is carried through as its first non-null value per group. The
 * aggregate for each field is picked by the value column's type and the field's configured
 * aggregation type.
 */
package com.solberix.spider.etl.job.spark.helper;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.RowToColumnField;
import com.solberix.spider.etl.meta.RowToColumnMeta;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;

public class SparkEtlRowToColumnHandler {
    private Dataset<Row> dataFrame;
    private RowToColumnMeta rowToColumnMeta;

    public SparkEtlRowToColumnHandler(Dataset<Row> dataFrame, RowToColumnMeta rowToColumnMeta) {
        this.dataFrame = dataFrame;
        this.rowToColumnMeta = rowToColumnMeta;
    }

    public Dataset<Row> handle() {
        Column[] columns = Arrays.stream(rowToColumnMeta.getGroupFields()).map(f->dataFrame.apply(EscapeUtil.getEscapeName(f))
        ).toArray(Column[]::new);
        Column key = dataFrame.apply(EscapeUtil.getEscapeName(rowToColumnMeta.getKeyField()));
        Column[] aggColumns;
        // escapeName runs for every carried and group column. For a carried non-group column, the
        // later first(...).as(c) names the column c again, so an escape-map alias only stays on
        // group columns.
        BiFunction<Column, String, Column> postAction = this::escapeName;
        if (rowToColumnMeta.isShowUnusedField()) {
            Set<String> valueFieldSet = Arrays.stream(rowToColumnMeta.getTargetFields())
                    .map(RowToColumnField::getFieldName).collect(Collectors.toSet());
            Set<String> groupFieldSet = Arrays.stream(rowToColumnMeta.getGroupFields()).collect(Collectors.toSet());
            // Keeps the group fields plus every column that is neither the key nor a value field.
            // With columns region, month and sales, key month, group region and target sales, only
            // region is kept.
            aggColumns = Arrays.stream(dataFrame.schema().fieldNames())
                    .filter(c -> filterColumns(c, valueFieldSet, groupFieldSet))
                    .map(c -> applyColumn(c, postAction.andThen(column -> {
                        if (!groupFieldSet.contains(c)) {
                            column = functions.first(column, true).as(c);
                        }
                        return column;
                    }))).toArray(Column[]::new);
        } else {
            // Without unused fields the agg list is just the group fields, so at least one group
            // field is needed for aggColumns[0] below.
            aggColumns = Arrays.stream(rowToColumnMeta.getGroupFields()).map(c -> applyColumn(c, postAction)).toArray(Column[]::new);
        }

        Column[] aggValueColumns = Arrays.stream(rowToColumnMeta.getTargetFields()).map(f -> {
            String colName = f.getFieldName();
            Column valueField = SparkEtlHelper.findColumn(dataFrame, colName);
            Function<Column, Column> aggFunction = chooseAggFunction(f, colName);
            // when without otherwise yields null for rows whose key differs, and the aggregates
            // used here skip nulls. Each group's result therefore reflects only rows with this key
            // value; count, for example, gives the number of matching rows with a non-null value.
            Column col = aggFunction.apply(functions.when(key.equalTo(f.getKeyValue()), valueField));
            return SparkEtlHelper.castType(col, f.getTargetType()).name(f.getTargetName());
        }).toArray(Column[]::new);
        Column[] resultColumns = SparkEtlHelper.stripFirstColumn(aggColumns, aggValueColumns);
        // agg takes its first column as a separate argument, so aggColumns[0] is passed alone and
        // the rest come from stripFirstColumn; an empty aggColumns throws here.
        return dataFrame.groupBy(columns).agg(aggColumns[0], resultColumns);
    }

    /**
     * String value columns always use the first non-null value, whatever aggregation type the
     * field asks for.
     */
    private Function<Column, Column> chooseAggFunction(RowToColumnField f, String colName) {
        StructField structField = SparkEtlHelper.findColumnType(dataFrame, colName);
        return structField.dataType() == DataTypes.StringType ? firstFunction() : rowToColumnAggFunction(f.getTargetAggType());
    }

    private boolean filterColumns(String columnName, Set<String> valueFieldSet, Set<String> groupFieldSet) {
        return groupFieldSet.contains(columnName) || (!columnName.equals(rowToColumnMeta.getKeyField()) && !valueFieldSet.contains(columnName));
    }

    private Column applyColumn(String columnName, BiFunction<Column, String, Column> postAction) {
        Column column = SparkEtlHelper.findColumn(dataFrame, columnName);
        if (postAction != null) {
            column = postAction.apply(column, columnName);
        }
        return column;
    }

    /**
     * Renames only when the escape map has a non-empty entry for the column; a null map or a
     * missing entry leaves the column as found.
     */
    private Column escapeName(Column column, String columnName) {
        Map<String, String> escapeMap = rowToColumnMeta.getEscapeMap();
        if (escapeMap != null) {
            String escapedName = escapeMap.get(columnName);
            if (StringUtils.isNotEmpty(escapedName)) {
                column = column.alias(escapedName);
            }
        }
        return column;
    }

    /**
     * Maps the field's aggregation code to a Spark aggregate; an unknown code throws
     * DSUnsupportedException while handle builds the plan.
     */
    private static Function<Column, Column> rowToColumnAggFunction(int aggregateType) {
        switch (aggregateType) {
            case RowToColumnField.TYPE_AGG_NONE:
                return firstFunction();
            case RowToColumnField.TYPE_AGG_SUM:
                return functions::sum;
            case RowToColumnField.TYPE_AGG_AVERAGE:
                return functions::avg;
            case RowToColumnField.TYPE_AGG_MIN:
                return functions::min;
            case RowToColumnField.TYPE_AGG_MAX:
                return functions::max;
            case RowToColumnField.TYPE_AGG_COUNT:
                return functions::count;
            default:
                throw new DSUnsupportedException("Aggregation type is not supported:" + aggregateType);
        }

    }

    /**
     * ignoreNulls is true, so the group's first non-null value is taken, and null only when all
     * values are null.
     */
    private static Function<Column, Column> firstFunction() {
        return column -> functions.first(column, true);
    }


}

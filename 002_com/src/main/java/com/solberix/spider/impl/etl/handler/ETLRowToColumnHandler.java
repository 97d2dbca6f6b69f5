/*
 * Turns a pivot (row-to-column) operator into a row-to-column step on an ETL process builder.
 * handle reads the operator's Row2ColumnInfo, converts it into a RowToColumnMeta and appends the
 * step under the operator's name. Group fields come from the origin projections' names and the key
 * field from the pivot projection. One target field is produced for each pair of aggregate target
 * and used group value.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.operator.ETLRow2ColumnOperator;
import com.solberix.impl.operator.row.Row2ColumnInfo;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.meta.RowToColumnField;
import com.solberix.spider.etl.meta.RowToColumnMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ETLRowToColumnHandler implements ETLHandler {
    private ETLRow2ColumnOperator operator;

    public ETLRowToColumnHandler(ETLRow2ColumnOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        Row2ColumnInfo row2ColumnInfo = operator.getRow2ColumnInfo();
        return jobBuilder.rowToColumn(operator.getName(), getRowToColumnMeta(row2ColumnInfo));
    }

    /**
     * Aggregates form the outer loop and group values the inner one. For example, aggregates
     * [sales, qty], values [A, B] and separator "_" give targets A_sales, B_sales, A_qty, B_qty in
     * that order.
     */
    private RowToColumnMeta getRowToColumnMeta(Row2ColumnInfo row2ColumnInfo) {
        RowToColumnMeta rowToColumnMeta = new RowToColumnMeta();
        Projection[] originProjections = row2ColumnInfo.getOriginProjections();
        String[] groupIds = new String[originProjections.length];
        for (int i = 0; i < originProjections.length; i++) {
            groupIds[i] = originProjections[i].getName();
        }
        rowToColumnMeta.setGroupFields(groupIds);
        rowToColumnMeta.setKeyField(row2ColumnInfo.getPivotProjection().getName());
        List<RowToColumnField> rowToColumnFields = new ArrayList<>();
        AggregateBasicFunctionProjection[] aggregateTargets = row2ColumnInfo.getAggregateTargets();
        for (AggregateBasicFunctionProjection projection : aggregateTargets) {
            for (String value : row2ColumnInfo.getUsedGroupValue()) {
                RowToColumnField field = new RowToColumnField();
                field.setKeyValue(value);
                // Type and field name come from the projection inside the aggregate, not from the
                // aggregate itself.
                field.setTargetType(projection.getProjection().getType());
                field.setFieldName(projection.getProjection().getName());
                StringBuilder sb = new StringBuilder();
                // Target column name is the group value, then the separator, then the source field
                // name.
                sb.append(value).append(row2ColumnInfo.getSeperator()).append(projection.getProjection().getName());
                field.setTargetName(sb.toString());
                // Maps the aggregate function to a numeric code: SUM 1, MIN 3, MAX 4, COUNT 5.
                // DISTINCT_COUNT and any other function both get 0.
                switch (projection.getFunction()) {
                    case SUM:
                        field.setTargetAggType(1);
                        break;
                    case MAX:
                        field.setTargetAggType(4);
                        break;
                    case MIN:
                        field.setTargetAggType(3);
                        break;
                    case COUNT:
                        field.setTargetAggType(5);
                        break;
                    case DISTINCT_COUNT:
                        field.setTargetAggType(0);
                        break;
                    default:
                        field.setTargetAggType(0);
                        break;
                }
                rowToColumnFields.add(field);
            }
        }
        // The escape map is copied only when present, so later changes to the meta's map do not
        // reach the info's map.
        if (row2ColumnInfo.getEscapeMap() != null) {
            rowToColumnMeta.setEscapeMap(new HashMap<>(row2ColumnInfo.getEscapeMap()));
        }
        // The array is sized to values times aggregates, which equals the list size, so toArray
        // fills it exactly.
        rowToColumnMeta.setTargetFields(rowToColumnFields.toArray(new RowToColumnField[row2ColumnInfo.getUsedGroupValue().length * aggregateTargets.length]));
        rowToColumnMeta.setShowUnusedField(true);
        return rowToColumnMeta;
    }
}

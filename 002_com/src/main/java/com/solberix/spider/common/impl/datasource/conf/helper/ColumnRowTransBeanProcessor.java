/*
 * Turns a column-row transfer setting into a row-to-column ETL operator and the field list it
 * produces. Selected values of the pivot field become prefixes of new columns, each selected data
 * column is summed per value, and the pivot and original data columns drop out while the according
 * field stays. Operator and fields are made together by translate, which runs lazily on the first
 * request for either. If the according or pivot field is not among the previous fields, the
 * previous fields pass through unchanged and the operator gets no projections.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnInitalItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnTransValue;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.operator.ETLRow2ColumnOperator;
import com.solberix.impl.operator.row.Row2ColumnInfo;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class ColumnRowTransBeanProcessor extends AbstractETLConfOperatorProcessor {
    /**
     * Joins value and column name in new field names and is also given to the operator as its
     * separator.
     */
    private static final String SEPERATOR = "-";
    private final ColumnRowTransBean columnRowTransBean;
    private ETLOperator etlOperator;
    private List<Field> parseFields;

    ColumnRowTransBeanProcessor(BaseConfOperatorProcessor preProcessor, ColumnRowTransBean columnRowTransBean) {
        super(preProcessor);
        this.columnRowTransBean = columnRowTransBean;
    }

    @Override
    protected boolean needProcess() {
        // Processing needs an according field, a pivot field id, at least one initial field and at
        // least one value.
        return null != columnRowTransBean && null != columnRowTransBean.getValue()
                && StringUtils.isNotEmpty(columnRowTransBean.getValue().getAccordingField())
                && StringUtils.isNotEmpty(columnRowTransBean.getValue().getFieldId())
                && CollectionUtils.isNotEmpty(columnRowTransBean.getValue().getInitialFields())
                && CollectionUtils.isNotEmpty(columnRowTransBean.getValue().getValues());
    }

    @Override
    protected ETLOperator getCurrentOperator() {
        if (null == etlOperator) {
            translate();
        }
        return etlOperator;
    }

    @Override
    protected List<Field> realParseFields() {
        if (null == parseFields) {
            translate();
        }
        return parseFields;
    }

    /**
     * Example: previous fields region, month, sales, with according field region, pivot month,
     * selected values A and B and selected initial field sales, give region, A-sales, B-sales; the
     * new fields keep the type of sales, and month and sales are removed.
     */
    private void translate() {
        ColumnTransValue columnTransValue = columnRowTransBean.getValue();
        // column row transfer operator
        List<Field> preFields = getPreprocessor().parseFields();
        List<Field> resultFields = new ArrayList<>(preFields);
        Set<Field> uselessColumns = new HashSet<>();

        // find out the origin field by the according field id
        Optional<Field> rowTransOriginFieldOpt = getPreFieldByFieldName(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(columnTransValue.getAccordingField()), preFields);
        // find out the pivot field by the field id
        Optional<Field> rowTransPivotFieldOpt = getPreFieldByFieldName(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(columnTransValue.getFieldId()), preFields);
        // transpose data columns' names
        String[] lcValues = getUsedItems(columnTransValue.getValues())
                .stream().map(ColumnInitalItem::getOldValue).toArray(String[]::new);
        if (rowTransOriginFieldOpt.isPresent() && rowTransPivotFieldOpt.isPresent()) {
            Field rowTransOriginField = rowTransOriginFieldOpt.get();
            Field rowTransPivotField = rowTransPivotFieldOpt.get();
            // The pivot only supplies the new column names, so it leaves the output.
            uselessColumns.add(rowTransPivotField);
            List<AggregateBasicFunctionProjection> columns = new ArrayList<>();
            List<ColumnInitalItem> usedItems = getUsedItems(columnTransValue.getInitialFields());
            for (ColumnInitalItem column : usedItems) {
                // column's oldValue is column's translateName
                String transColumn = column.getOldValue();
                Optional<Field> columnFieldOpt = getPreFieldByFieldName(transColumn, preFields);
                // A selected initial field not found among the previous fields is skipped, adding
                // neither an aggregate nor new fields.
                if (columnFieldOpt.isPresent()) {
                    Field columnField = columnFieldOpt.get();
                    DisaggregateProjection fieldProjection = createProjection(columnField);
                    // Each data column is summed under its own type and name.
                    columns.add(new AggregateBasicFunctionProjection(BasicAggregateFunction.SUM, fieldProjection, fieldProjection.getType(), fieldProjection.getName()));
                    uselessColumns.add(columnField);

                    for (String transLcValue : lcValues) {
                        // add <lcValue>-<transpose data columns' name> columns
                        String name = transLcValue + SEPERATOR + transColumn;
                        resultFields.add(DefaultField.create(getContext().getEntryId(), name, columnField.getType()));
                    }
                }
            }
            Row2ColumnInfo row2ColumnInfo = createRow2ColumnInfo(createProjection(rowTransOriginField), createProjection(rowTransPivotField), columns, lcValues);

            // Taken out of the removal set last, so the according field stays even when it is also
            // the pivot or a selected data column.
            uselessColumns.remove(rowTransOriginField);

            resultFields.removeAll(uselessColumns);
            etlOperator = new ETLRow2ColumnOperator(getContext().getChecker().getAlias(OperatorConstants.OPERATOR_NAME.COLUMN_ROW_TRANS), row2ColumnInfo);

            parseFields = resultFields;
        } else {
            FineLoggerFactory.getLogger().warn("translate column row transfer operator failed for rely fields not found");
            // Fallback operator with null origin and pivot projections and no aggregates, while
            // the fields stay as they were.
            etlOperator = new ETLRow2ColumnOperator(getContext().getChecker().getAlias(OperatorConstants.OPERATOR_NAME.COLUMN_ROW_TRANS), createRow2ColumnInfo(null, null, Collections.emptyList(), lcValues));
            parseFields = preFields;
        }
    }

    /**
     * The origin projection array always has exactly one entry, which is null in the fallback; the
     * escape map is empty.
     */
    private Row2ColumnInfo createRow2ColumnInfo(DisaggregateProjection originProjection, DisaggregateProjection pivotProjection, List<AggregateBasicFunctionProjection> columns, String[] lcValues) {
        Row2ColumnInfo info = new Row2ColumnInfo();
        info.setOriginProjections(new Projection[]{originProjection});
        info.setPivotProjection(pivotProjection);
        info.setUsedGroupValue(lcValues);
        info.setAggregateTargets(columns.toArray(new AggregateBasicFunctionProjection[0]));
        info.setAllUsed(false);
        info.setSeperator(SEPERATOR);
        info.setEscapeMap(new HashMap<>(0));
        return info;
    }

    /**
     * Keeps selected items in their order; a null or empty list gives an empty list.
     */
    private List<ColumnInitalItem> getUsedItems(List<ColumnInitalItem> items) {
        List<ColumnInitalItem> usedItems = new ArrayList<>();
        // only selected items will be used
        if (CollectionUtils.isNotEmpty(items)) {
            for (ColumnInitalItem item : items) {
                if (item.isSelected()) {
                    usedItems.add(item);
                }
            }
        }
        return usedItems;
    }

    private DisaggregateProjection createProjection(Field field) {
        return BaseProjections.field(field.getName(), field.getType());
    }

    /**
     * Looks up a previous field by exact name; empty when none matches.
     */
    private Optional<Field> getPreFieldByFieldName(String fieldName, List<Field> baseFields) {
        return baseFields.stream().filter(i -> CompareUtils.isEqual(i.getName(), fieldName)).findAny();
    }
}

/*
 * Maps an add-column operator to the in-memory operator that computes its new column. The
 * constructor keeps the operator and the input frame supplier, and builds one AddColumnInfo from
 * the operator's new column name and type. The caller then invokes the visit method matching the
 * operator's kind. That method casts the operator's column info to the info class for that kind.
 * Row-wise kinds are wrapped by rowUnit, and analysis kinds first build a field descriptor and a
 * ColumnSupplier, which column wraps. Every operator returned shares the same supplier and the
 * same AddColumnInfo instance.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.operator.addcolumn.ETLAddColumnVisitor;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.addcolumn.AddCustomGroupColumnInfo;
import com.solberix.impl.operator.addcolumn.AddNewTimeDiffColumnInfo;
import com.solberix.impl.operator.addcolumn.CumulativeInAllColumnInfo;
import com.solberix.impl.operator.addcolumn.CumulativeInGroupColumnInfo;
import com.solberix.impl.operator.addcolumn.CurrentTimeDiffColumnInfo;
import com.solberix.impl.operator.addcolumn.ExpressionColumnInfo;
import com.solberix.impl.operator.addcolumn.RankInAllColumnInfo;
import com.solberix.impl.operator.addcolumn.RankInGroupColumnInfo;
import com.solberix.impl.operator.addcolumn.SumInAllColumnInfo;
import com.solberix.impl.operator.addcolumn.SumInGroupColumnInfo;
import com.solberix.impl.operator.addcolumn.TimeColumnInfo;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInAllField;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.RankInAllField;
import com.solberix.spider.etl.meta.analysisfunction.RankInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.SumInAllField;
import com.solberix.spider.etl.meta.analysisfunction.SumInGroupField;
import com.solberix.spider.impl.fast.MemoryOperator;
import com.solberix.spider.impl.fast.addcolumn.columnar.ColumnFactory;
import com.solberix.spider.impl.fast.addcolumn.columnar.ColumnSupplier;
import com.solberix.spider.impl.fast.addcolumn.function.AddColFunction;
import com.solberix.spider.impl.fast.addcolumn.function.FunctionFactory;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.spider.impl.utils.ETLAddColumnUtils;

import java.util.function.Supplier;

/**
 * Picks the in-memory operator for each kind of added column. Row-wise kinds (formula, time,
 * time difference) compute one value per row through an AddColFunction; analysis kinds (rank, sum,
 * cumulative) build the whole column at once through a ColumnSupplier; custom groups have their
 * own operator. Each visit casts the column info to the class for its kind.
 */
public class OptimizedMemETLAddColumnVisitor implements ETLAddColumnVisitor<MemoryOperator> {
    private ETLAddColumnOperator operator;
    private Supplier<DataFrame> supplier;
    private AddColumnInfo addColumnInfo;

    public OptimizedMemETLAddColumnVisitor(ETLAddColumnOperator operator, Supplier<DataFrame> supplier) {
        this.operator = operator;
        this.supplier = supplier;
        // Built once from the operator's name and type and handed to every operator and function
        // this visitor creates.
        this.addColumnInfo = new AddColumnInfo(operator.getAddColName(), operator.getAddColType());
    }

    @Override
    public MemoryOperator visitAddExpression() {
        // If the visit method does not match the info's real class, this cast throws
        // ClassCastException; each visit relies on being called only for its own kind.
        ExpressionColumnInfo columnInfo = (ExpressionColumnInfo) operator.getColumnInfo();
        // Of the row functions, only the formula function also receives the AddColumnInfo, that
        // is, the new column's name and type.
        return rowUnit(FunctionFactory.createFormulaRowFunction(columnInfo, addColumnInfo));
    }

    @Override
    public MemoryOperator visitTime() {
        TimeColumnInfo columnInfo = (TimeColumnInfo) operator.getColumnInfo();
        // The time function is built from the column info alone; the new column's name and type
        // reach only the wrapping operator.
        return rowUnit(FunctionFactory.createTimeRowFunction(columnInfo));
    }

    @Override
    public MemoryOperator visitTimeDiff() {
        AddNewTimeDiffColumnInfo columnInfo = (AddNewTimeDiffColumnInfo) operator.getColumnInfo();
        return rowUnit(FunctionFactory.createTimeDiffRowFunction(columnInfo));
    }

    @Override
    public MemoryOperator visitCurrentTimeDiff() {
        CurrentTimeDiffColumnInfo columnInfo = (CurrentTimeDiffColumnInfo) operator.getColumnInfo();
        return rowUnit(FunctionFactory.createCurrentTimeDiffRowFunction(columnInfo));
    }

    @Override
    public MemoryOperator visitCustomGroup() {
        AddCustomGroupColumnInfo columnInfo = (AddCustomGroupColumnInfo) operator.getColumnInfo();
        // The custom-group operator receives only the new column's name, not the AddColumnInfo
        // with its type.
        return new OptimizedAddCustomGroupColumnOperator(supplier, columnInfo, operator.getAddColName());
    }

    @Override
    public MemoryOperator visitRankInAll() {
        RankInAllColumnInfo columnInfo = (RankInAllColumnInfo) operator.getColumnInfo();
        // The info's order type is converted to a rank type by ETLAddColumnUtils before the field
        // is built.
        RankInAllField field = new RankInAllField(columnInfo.getField(), ETLAddColumnUtils.getRankType(columnInfo.getOrderType()));
        return column(ColumnFactory.createAllRankColumn(supplier, field, addColumnInfo));
    }

    @Override
    public MemoryOperator visitRankInGroup() {
        RankInGroupColumnInfo columnInfo = (RankInGroupColumnInfo) operator.getColumnInfo();
        // The in-group variant adds the group field names, so ranking restarts within each group
        // of equal group values.
        RankInGroupField field = new RankInGroupField(columnInfo.getFieldName(), columnInfo.getGroupFields(), ETLAddColumnUtils.getRankType(columnInfo.getOrderType()));
        return column(ColumnFactory.createGroupRankColumn(supplier, field, addColumnInfo));
    }

    @Override
    public MemoryOperator visitSumInAll() {
        SumInAllColumnInfo columnInfo = (SumInAllColumnInfo) operator.getColumnInfo();
        // The info's aggregate function is converted to a sum type by ETLAddColumnUtils.
        SumInAllField field = new SumInAllField(columnInfo.getFieldName(), ETLAddColumnUtils.getSumType(columnInfo.getFunction()));
        return column(ColumnFactory.createAllAggColumn(supplier, field, addColumnInfo));
    }

    @Override
    public MemoryOperator visitSumInGroup() {
        SumInGroupColumnInfo columnInfo = (SumInGroupColumnInfo) operator.getColumnInfo();
        // Same as sum in all, plus the group fields that split the rows into separately summed
        // groups.
        SumInGroupField field = new SumInGroupField(columnInfo.getFieldName(), columnInfo.getGroupFields(), ETLAddColumnUtils.getSumType(columnInfo.getFunction()));
        return column(ColumnFactory.createGroupAggColumn(supplier, field, addColumnInfo));
    }

    @Override
    public MemoryOperator visitCumulativeInAll() {
        CumulativeInAllColumnInfo columnInfo = (CumulativeInAllColumnInfo) operator.getColumnInfo();
        // Cumulative fields need only the source field name; no rank or sum type is converted.
        CumulativeInAllField field = new CumulativeInAllField(columnInfo.getFieldName());
        return column(ColumnFactory.createAllCumulativeColumn(supplier, field, addColumnInfo));
    }

    @Override
    public MemoryOperator visitCumulativeInGroup() {
        CumulativeInGroupColumnInfo columnInfo = (CumulativeInGroupColumnInfo) operator.getColumnInfo();
        // Adds the group field names, so the running total is kept separately for each group.
        CumulativeInGroupField field = new CumulativeInGroupField(columnInfo.getFieldName(), columnInfo.getGroupFields());
        return column(ColumnFactory.createGroupCumulativeColumn(supplier, field, addColumnInfo));
    }

    /**
     * Wraps a per-row function; the resulting operator pulls the input frame from the shared
     * supplier.
     */
    private MemoryOperator rowUnit(AddColFunction function) {
        return new OptimizedAddRowUnitOperator(supplier, function, addColumnInfo);
    }

    /**
     * Wraps a column built whole by the ColumnSupplier, which was created from the same supplier
     * as the operator itself.
     */
    private MemoryOperator column(ColumnSupplier columnSupplier) {
        return new OptimizedAddColumnOperator(supplier, columnSupplier, addColumnInfo);
    }
}

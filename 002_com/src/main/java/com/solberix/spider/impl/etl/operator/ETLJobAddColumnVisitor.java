/*
 * Translates one add-column operator into a call on an EtlProcessBuilder, with one visit method
 * per kind of added column. Each method casts the operator's column info to the class for that
 * kind, so the info must be of that class or the cast fails. It then forwards the operator name,
 * the new column's name and type, and the kind-specific settings, and returns whatever the builder
 * returns. The builder and the operator are fixed at construction and read by every visit.
 */
package com.solberix.spider.impl.etl.operator;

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
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInAllField;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.RankInAllField;
import com.solberix.spider.etl.meta.analysisfunction.RankInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.RankInGroupMeta;
import com.solberix.spider.etl.meta.analysisfunction.SumInAllField;
import com.solberix.spider.etl.meta.analysisfunction.SumInGroupField;
import com.solberix.spider.impl.utils.ETLAddColumnUtils;

public class ETLJobAddColumnVisitor implements ETLAddColumnVisitor<EtlProcessBuilder> {
    /**
     * This field has the same name as its type. Java resolves an ambiguous simple name to the
     * variable, so every EtlProcessBuilder.x(...) call below is an instance call on this field,
     * not a static call.
     */
    private EtlProcessBuilder EtlProcessBuilder;
    private ETLAddColumnOperator operator;

    public ETLJobAddColumnVisitor(EtlProcessBuilder EtlProcessBuilder, ETLAddColumnOperator operator) {
        this.EtlProcessBuilder = EtlProcessBuilder;
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder visitAddExpression() {
        ExpressionColumnInfo columnInfo = (ExpressionColumnInfo) operator.getColumnInfo();
        // The formula is passed together with its key map exactly as the info holds them; no
        // parsing happens here.
        return EtlProcessBuilder.function(operator.getName(), operator.getAddColName(), operator.getAddColType(), columnInfo.getFormula(), columnInfo.getKeyMap());
    }

    @Override
    public EtlProcessBuilder visitTime() {
        TimeColumnInfo columnInfo = (TimeColumnInfo) operator.getColumnInfo();
        // Passes the source time field and the time group taken from the time info.
        return EtlProcessBuilder.getTime(operator.getName(), operator.getAddColName(), operator.getAddColType(), columnInfo.getTimeField(), columnInfo.getTimeGroup());
    }

    @Override
    public EtlProcessBuilder visitCurrentTimeDiff() {
        CurrentTimeDiffColumnInfo columnInfo = (CurrentTimeDiffColumnInfo) operator.getColumnInfo();
        // Unlike visitTimeDiff, which hands over the whole info object, this passes only the time
        // field and the interval.
        return EtlProcessBuilder.currentTimeDiff(operator.getName(), operator.getAddColName(), operator.getAddColType(), columnInfo.getTimeField(), columnInfo.getInterval());
    }

    @Override
    public EtlProcessBuilder visitTimeDiff() {
        AddNewTimeDiffColumnInfo columnInfo = (AddNewTimeDiffColumnInfo) operator.getColumnInfo();
        return EtlProcessBuilder.timeDiff(operator.getName(), operator.getAddColName(), operator.getAddColType(), columnInfo);
    }

    @Override
    public EtlProcessBuilder visitCustomGroup() {
        AddCustomGroupColumnInfo columnInfo = (AddCustomGroupColumnInfo) operator.getColumnInfo();
        // The custom group definition and the field it groups are passed as two separate
        // arguments.
        return EtlProcessBuilder.addCustomGroupCol(
                operator.getName(), operator.getAddColName(), operator.getAddColType(),
                columnInfo.getCustomGroupColumn(), columnInfo.getFieldName());
    }

    @Override
    public EtlProcessBuilder visitRankInAll() {
        RankInAllColumnInfo columnInfo = (RankInAllColumnInfo) operator.getColumnInfo();
        // The order type is converted by ETLAddColumnUtils.getRankType before the field is built,
        // so the builder never sees the raw order type.
        RankInAllField field = new RankInAllField(columnInfo.getField(), ETLAddColumnUtils.getRankType(columnInfo.getOrderType()));
        return EtlProcessBuilder.rankInALL(operator.getName(), operator.getAddColName(), operator.getAddColType(), field);
    }

    @Override
    public EtlProcessBuilder visitRankInGroup() {
        RankInGroupColumnInfo columnInfo = (RankInGroupColumnInfo) operator.getColumnInfo();
        RankInGroupField field = new RankInGroupField(columnInfo.getFieldName(), columnInfo.getGroupFields(), ETLAddColumnUtils.getRankType(columnInfo.getOrderType()));
        // Unlike the other group variants, the rank field is wrapped in a RankInGroupMeta before
        // it reaches the builder.
        return EtlProcessBuilder.rankInGroup(operator.getName(), operator.getAddColName(), operator.getAddColType(), new RankInGroupMeta(field));
    }

    @Override
    public EtlProcessBuilder visitSumInAll() {
        SumInAllColumnInfo columnInfo = (SumInAllColumnInfo) operator.getColumnInfo();
        // The aggregate function is turned into a sum type by ETLAddColumnUtils.getSumType. The
        // group variant below does the same and also adds the group fields.
        SumInAllField field = new SumInAllField(columnInfo.getFieldName(), ETLAddColumnUtils.getSumType(columnInfo.getFunction()));
        return EtlProcessBuilder.sumInAll(operator.getName(), operator.getAddColName(), operator.getAddColType(), field);
    }

    @Override
    public EtlProcessBuilder visitSumInGroup() {
        SumInGroupColumnInfo columnInfo = (SumInGroupColumnInfo) operator.getColumnInfo();
        SumInGroupField field = new SumInGroupField(columnInfo.getFieldName(), columnInfo.getGroupFields(), ETLAddColumnUtils.getSumType(columnInfo.getFunction()));
        return EtlProcessBuilder.sumInGroup(operator.getName(), operator.getAddColName(), operator.getAddColType(), field);
    }

    @Override
    public EtlProcessBuilder visitCumulativeInAll() {
        CumulativeInAllColumnInfo columnInfo = (CumulativeInAllColumnInfo) operator.getColumnInfo();
        // Cumulative fields take no aggregate or order setting, only the field name, plus the
        // group fields in the group variant.
        CumulativeInAllField field = new CumulativeInAllField(columnInfo.getFieldName());
        return EtlProcessBuilder.cumulativeInAll(operator.getName(), operator.getAddColName(), operator.getAddColType(), field);
    }

    @Override
    public EtlProcessBuilder visitCumulativeInGroup() {
        CumulativeInGroupColumnInfo columnInfo = (CumulativeInGroupColumnInfo) operator.getColumnInfo();
        CumulativeInGroupField field = new CumulativeInGroupField(columnInfo.getFieldName(), columnInfo.getGroupFields());
        return EtlProcessBuilder.cumulativeInGroup(operator.getName(), operator.getAddColName(), operator.getAddColType(), field);
    }
}

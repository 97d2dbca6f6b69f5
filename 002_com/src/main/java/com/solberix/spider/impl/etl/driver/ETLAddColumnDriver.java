/*
 * Drives add-column operators. It creates the ETL handler and an ADD_COLUMN operation, and
 * supplies a builder handler that tries to fold the new column into the criteria builder's current
 * projections instead of adding a separate operator step. Expression columns become a constant
 * projection or a formula projection over existing projections. Custom-group columns become a CASE
 * WHEN projection over the grouped field. When there are no projections, the column type is
 * neither of these, or a referenced alias cannot be found, the operator is passed to buildAndAdd.
 * A folded operator only contributes its name to the builder.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.addcolumn.AddCustomGroupColumnInfo;
import com.solberix.impl.operator.addcolumn.ExpressionColumnInfo;
import com.solberix.spider.impl.etl.handler.ETLAddColumnHandler;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.flow.AddColumnOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilder;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;
import com.solberix.spider.impl.utils.ETLAddColumnUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.third.jodd.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ETLAddColumnDriver implements ETLDriver<ETLAddColumnOperator> {

    @Override
    public ETLHandler getETLHandle(ETLAddColumnOperator operator) {
        return new ETLAddColumnHandler(operator);
    }

    @Override
    public ETLOperation getETLOperation(ETLAddColumnOperator operator) {
        return new AddColumnOperation(operator, ETLOperationType.ADD_COLUMN);
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLAddColumnOperator> getETLCriteriaOperatorBuilderHandler() {
        return (builder, operator) -> {
            // Additions go to this copy, which is installed with setProjections only on the
            // folding paths. On every fallback the builder's projections stay untouched.
            List<Projection> projections = new ArrayList<>(builder.getCriteriaBuilder().getProjections());
            // Without existing projections there is nothing to fold into, so the operator becomes
            // its own step.
            if (CollectionUtils.isNotEmpty(projections)) {
                handleETLCriteriaOperatorBuilder(operator, builder, projections);
            } else {
                builder.buildAndAdd(operator);
            }
        };
    }

    private void handleETLCriteriaOperatorBuilder(ETLAddColumnOperator etlOperator, ETLCriteriaOperatorBuilder builder, List<Projection> projections) {
        // Only EXPRESSION and CUSTOM_GROUP can be folded; every other add-column type goes to
        // buildAndAdd.
        AddColumnType addColumnType = etlOperator.getColumnInfo().getAddColumnType();
        switch (addColumnType) {
            case EXPRESSION:
                expressionDisintegrate(etlOperator, builder, projections);
                break;
            case CUSTOM_GROUP:
                customGroupDisintegrate(etlOperator, builder, projections);
                break;
            default:
                builder.buildAndAdd(etlOperator);
                break;
        }
    }

    private void constantDisintegrate(ETLAddColumnOperator etlOperator, ETLCriteriaOperatorBuilder builder, List<Projection> projections) {
        ExpressionColumnInfo expressionColumnInfo = (ExpressionColumnInfo) etlOperator.getColumnInfo();
        // The value is computed once from the expression and the target type, and the projection
        // gets that type with the new column name as its alias.
        ConstantProjection constantProjection = new ConstantProjection(ETLAddColumnUtils.calculateConstantExpression(expressionColumnInfo, etlOperator.getAddColType()),
                etlOperator.getAddColType(),
                etlOperator.getAddColName());
        addProjection(constantProjection, projections);
        builder.getCriteriaBuilder().setProjections(projections);
        builder.appendName(etlOperator.getName());
    }

    private void customGroupDisintegrate(ETLAddColumnOperator etlOperator, ETLCriteriaOperatorBuilder builder, List<Projection> projections) {
        AddCustomGroupColumnInfo addCustomGroupColumnInfo = (AddCustomGroupColumnInfo) etlOperator.getColumnInfo();
        CustomGroupColumn customGroupColumn = addCustomGroupColumnInfo.getCustomGroupColumn();
        String fieldName = addCustomGroupColumnInfo.getFieldName();
        // The grouped field is resolved by alias among the current projections; the first
        // projection with that alias is used.
        Optional<Projection> optional = findProjectionByName(fieldName, projections);
        if (optional.isPresent()) {
            Type type = etlOperator.getAddColType();
            String alias = etlOperator.getAddColName();
            // The found projection is cast to DisaggregateProjection, so a projection of another
            // kind with this alias would raise ClassCastException.
            CaseWhenProjection caseWhenProjection = new CaseWhenProjection((DisaggregateProjection) optional.get(), customGroupColumn, type, alias);
            addProjection(caseWhenProjection, projections);
            builder.getCriteriaBuilder().setProjections(projections);
            builder.appendName(etlOperator.getName());
        } else {
            builder.buildAndAdd(etlOperator);
        }
    }

    private void expressionDisintegrate(ETLAddColumnOperator etlOperator, ETLCriteriaOperatorBuilder builder, List<Projection> projections) {
        ExpressionColumnInfo expressionColumnInfo = (ExpressionColumnInfo) etlOperator.getColumnInfo();
        // Simple numeric constant expressions take the constant path and never reach the alias
        // lookup below.
        if (ETLAddColumnUtils.isSimpleNumberConstantExpression(expressionColumnInfo, etlOperator.getAddColType())) {
            constantDisintegrate(etlOperator, builder, projections);
            return;
        }

        // 先判断是否是常数表达式
        // 再看是否是变量表达式
        boolean isIllegal = false;
        Map<String, DisaggregateProjection> dsaMap = new HashMap<>();
        // Each formula key names a projection alias. For example, with keys k1 to "price" and k2
        // to "qty", dsaMap becomes k1 to the price projection and k2 to the qty projection. If
        // "qty" is absent, the loop stops and the operator is built on its own.
        for (String key : expressionColumnInfo.getKeyMap().keySet()) {
            String name = expressionColumnInfo.getKeyMap().get(key);
            Optional<Projection> optional = findProjectionByName(name, projections);
            if (!optional.isPresent()) {
                isIllegal = true;
                break;
            }
            dsaMap.put(key, (DisaggregateProjection) optional.get());
        }

        if (!isIllegal) {
            String formula = expressionColumnInfo.getFormula();
            Type type = etlOperator.getAddColType();
            String alias = etlOperator.getAddColName();
            // The formula keeps its keys, and dsaMap tells the projection which existing column
            // each key stands for.
            DisaggregateFormulaProjection disaggregateFormulaProjection = new DisaggregateFormulaProjection(formula, dsaMap, type, alias);
            addProjection(disaggregateFormulaProjection, projections);
            builder.getCriteriaBuilder().setProjections(projections);
            builder.appendName(etlOperator.getName());
        } else {
            builder.buildAndAdd(etlOperator);
        }
    }

    private Optional<Projection> findProjectionByName(String name, List<Projection> projections) {
        // With repeated aliases, the earliest projection in the list is returned.
        return projections.stream().filter(projection -> StringUtil.equals(projection.getAlias(), name)).findFirst();
    }

    private void addProjection(Projection projection, List<Projection> projections) {
        // New columns go at the end, after every existing projection.
        projections.add(projection);
    }


}

/*
 * Merges a list of ETL operators group by group. group() asks the strategy for operator groups and
 * converts them into operation lists. mergeOperations() then copies single-operator groups through
 * unchanged and folds each larger group into criteria-based operators via
 * ETLCriteriaOperatorBuilder. merge() runs both steps in that order and returns the accumulated
 * result.
 */
package com.solberix.spider.impl.strategy.etl;

import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.etl.DefaultETLDriverFactory;
import com.solberix.spider.impl.etl.driver.ETLDriver;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilder;
import com.solberix.spider.impl.strategy.etl.util.ETLOperationUtil;

import java.util.ArrayList;
import java.util.List;

public class ETLMergeContext {

    private ETLGroupStrategy etlGroupStrategy;

    /**
     * Filled by group(), which merge() calls before mergeOperations().
     */
    private List<ETLOperationList> groupOperations = new ArrayList<>();

    /**
     * Accumulates across merge() calls and is never cleared, so each context in this code serves a
     * single merge.
     */
    private ETLOperatorList newOperators = new ETLOperatorList();

    private ETLOperatorList etlOperatorList;


    public ETLMergeContext(ETLGroupStrategy etlGroupStrategy, ETLOperatorList etlOperatorList) {
        this.etlGroupStrategy = etlGroupStrategy;
        this.etlOperatorList = etlOperatorList;
    }

    public void group() {
        ETLDivideGroup etlDivideGroup = etlGroupStrategy.getETLDivideGroup(etlOperatorList);
        groupOperations = ETLOperationUtil.transToOperationList(etlDivideGroup.getEtlOperationDivideGroup());
    }

    private void mergeOperations() {

        for (ETLOperationList operations : groupOperations) {
            List<ETLOperation> etlOperationList = operations.getEtlOperationList();
            if (etlOperationList.size() == 1) {
                // A group of one needs no combining, so its original operator is kept as it is.
                newOperators.addETLOperator(etlOperationList.get(0).getOriginObject());
            } else {
                ETLCriteriaOperatorBuilder builder = new ETLCriteriaOperatorBuilder();
                for (ETLOperation operation : etlOperationList) {
                    ETLOperator etlOperator = operation.getOriginObject();
                    // Each operator's type selects a driver, and that driver's handler feeds the
                    // operator into the shared builder in group order.
                    ETLDriver etlDriver = DefaultETLDriverFactory.getInstance().getDriver(etlOperator.getETLType());
                    builder.handle(etlDriver.getETLCriteriaOperatorBuilderHandler(), etlOperator);
                }
                // build() runs only when at least one criteria part was set. The builder's
                // operation list is added either way.
                if (checkBuilder(builder.getCriteriaBuilder())) {
                    builder.build();
                }
                newOperators.addAllETLOperator(builder.getOperationList());
            }
        }
    }

    public ETLOperatorList merge() {
        group();
        mergeOperations();
        return newOperators;
    }

    /**
     * True when any of the eight checked criteria parts is non-null.
     */
    private boolean checkBuilder(BaseCriteriaBuilder baseCriteriaBuilder) {
        return baseCriteriaBuilder.getProjections() != null
                || baseCriteriaBuilder.getConditions() != null
                || baseCriteriaBuilder.getLimit() != null
                || baseCriteriaBuilder.getGroups() != null
                || baseCriteriaBuilder.getEntity() != null
                || baseCriteriaBuilder.getHavingConditions() != null
                || baseCriteriaBuilder.getCustomGroupInfo() != null
                || baseCriteriaBuilder.getOrders() != null;
    }

}

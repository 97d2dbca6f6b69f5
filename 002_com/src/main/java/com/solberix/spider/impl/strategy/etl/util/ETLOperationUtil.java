/*
 * Turns operator descriptions into executable operations: each ETLOperator is routed to the driver
 * for its ETL type, which produces the matching ETLOperation. parseNodeOperationList keeps input
 * order and wraps the results in one ETLOperationList. transToOperationList applies that to each
 * group, so it yields one ETLOperationList per input ETLOperatorList, in the same order.
 */
package com.solberix.spider.impl.strategy.etl.util;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.etl.DefaultETLDriverFactory;
import com.solberix.spider.impl.etl.driver.ETLDriver;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationList;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.ETLOperatorList;
import com.solberix.spider.impl.strategy.etl.fixed.DefualtOperation;
import com.solberix.utils.data.NullUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * etl操作工具类
 */
public class ETLOperationUtil {
    /**
     * 构建etl执行驱动
     */
    public static ETLOperationList parseNodeOperationList(List<ETLOperator> nodeList) {
        List<ETLOperation> etlOperations = new LinkedList<>();
        for (ETLOperator node : nodeList) {
            // The driver is looked up per node through the shared factory singleton.
            ETLDriver etlDriver = DefaultETLDriverFactory.getInstance().getDriver(node.getETLType());
            ETLOperation etlOperation = etlDriver.getETLOperation(node);
            // A null result from a driver is replaced by a DefualtOperation of UNDEFINED_TYPE, so
            // the output has exactly one operation per input node.
            etlOperation = NullUtils.isNull(etlOperation) ?
                    new DefualtOperation(node, ETLOperationType.UNDEFINED_TYPE) : etlOperation;
            etlOperations.add(etlOperation);
        }
        ETLOperationList etlOperationList = new ETLOperationList();
        etlOperationList.setEtlOperationList(etlOperations);
        return etlOperationList;
    }

    /**
     * 转换操作
     */
    public static List<ETLOperationList> transToOperationList(List<ETLOperatorList> nodeList) {
        List<ETLOperationList> etlOperatorGroup = new LinkedList<>();
        nodeList.forEach(x -> {
            ETLOperationList etlOperationList = parseNodeOperationList(x.getEtlOperationList());
            etlOperatorGroup.add(etlOperationList);
        });
        return etlOperatorGroup;
    }
}

/*
 * Splits an operator list into groups that each hold exactly one operator, in input order.
 * getETLDivideGroup wraps each operator with buildOneElementETLOperatorList, and group then adds
 * those lists to a fresh ETLDivideGroup.
 */
package com.solberix.spider.impl.fast.engine.strategy;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.etl.ETLDivideGroup;
import com.solberix.spider.impl.strategy.etl.ETLGroupStrategy;
import com.solberix.spider.impl.strategy.etl.ETLOperatorList;

import java.util.List;
import java.util.stream.Collectors;

/**
 * @description 不分组策略
 */
public class ETLNoGroupStrategy implements ETLGroupStrategy {
    @Override
    public ETLDivideGroup getETLDivideGroup(ETLOperatorList etlOperatorList) {
        List<ETLOperator> etlOperators = etlOperatorList.getEtlOperationList();
        // Nothing is ever merged, so N operators give N groups, and an empty operator list gives a
        // divide group with no groups.
        List<ETLOperatorList> etlOperatorLists = etlOperators.stream().map(this::buildOneElementETLOperatorList).collect(Collectors.toList());
        return group(etlOperatorLists);
    }

    private ETLDivideGroup group(List<ETLOperatorList> etlOperatorLists) {
        ETLDivideGroup etlDivideGroup = new ETLDivideGroup();
        etlOperatorLists.forEach(etlDivideGroup::addETLGroup);
        return etlDivideGroup;
    }

    private ETLOperatorList buildOneElementETLOperatorList(ETLOperator etlOperator) {
        ETLOperatorList etlOperatorList = new ETLOperatorList();
        etlOperatorList.addETLOperator(etlOperator);
        return etlOperatorList;
    }
}

/*
 * Splits a flat operator list into consecutive groups by operator type name and appends each group
 * to a single ETLDivideGroup held in a field. Operators of type selectTable, order, filter or
 * addColumn collect into the open group, a group operator closes it, and any other type stands
 * alone.
 */
package com.solberix.spider.impl.strategy.etl;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.ETLType;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class DirectETLGroupStrategy implements ETLGroupStrategy {

    /**
     * Groups accumulate here across calls, so a second call on the same instance also returns the
     * earlier groups.
     */
    private ETLDivideGroup etlDivideGroup = new ETLDivideGroup();

    @Override
    public ETLDivideGroup getETLDivideGroup(ETLOperatorList etlOperatorList) {
        List<ETLOperator> groupList = etlOperatorList.getEtlOperationList();
        handleMergeGroup(groupList);
        return etlDivideGroup;
    }

    private void handleMergeGroup(List<ETLOperator> list) {
        ETLOperatorList etlOperatorList = new ETLOperatorList();
        for (ETLOperator etlOperator : list) {
            ETLType etlType = etlOperator.getETLType();
            switch (etlType.getTypeName()) {
                case "selectTable":
                case "order":
                case "filter":
                case "addColumn":
                    etlOperatorList.addETLOperator(etlOperator);
                    break;
                // The group operator joins the open group and closes it, so selectTable, filter,
                // group becomes one group of three.
                case "group":
                    etlOperatorList.addETLOperator(etlOperator);
                    etlDivideGroup.addETLGroup(etlOperatorList);
                    etlOperatorList = new ETLOperatorList();
                    break;
                case "groupCustomGroup":
                case "fieldTransType":
                case "row2Column":
                case "join":
                case "fieldSetting":
                case "criteria":
                // The named cases share the default path. It first flushes the open group if that
                // group has operators, then puts the operator in a group of its own. For example,
                // selectTable, filter, join, order gives [selectTable, filter], [join], [order].
                default:
                    if (CollectionUtils.isNotEmpty(etlOperatorList.getEtlOperationList())) {
                        etlDivideGroup.addETLGroup(etlOperatorList);
                        etlOperatorList = new ETLOperatorList();
                    }
                    etlOperatorList.addETLOperator(etlOperator);
                    etlDivideGroup.addETLGroup(etlOperatorList);
                    etlOperatorList = new ETLOperatorList();
                    break;
            }
        }
        // Flushes trailing operators that no group operator or standalone type closed.
        if (CollectionUtils.isNotEmpty(etlOperatorList.getEtlOperationList())) {
            etlDivideGroup.addETLGroup(etlOperatorList);
        }
    }

}

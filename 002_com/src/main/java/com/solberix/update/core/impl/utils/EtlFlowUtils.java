/*
 * Builds a readable ETL flow string by joining each operator's type name with hyphens in list
 * order, so operators of types A then B give "A-B".
 */
package com.solberix.update.core.impl.utils;

import com.solberix.api.operator.ETLOperator;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class EtlFlowUtils {
    /**
     * etl算子类型生成etl流信息
     * @param etlOperators
     * @return
     */
    public static String getEtlFlow(List<ETLOperator> etlOperators){
        // An empty operator list yields an empty string.
        if (CollectionUtils.isEmpty(etlOperators)){
            return "";
        }
        return etlOperators.stream().map(operator -> operator.getETLType().getTypeName()).collect(Collectors.joining("-"));
    }
}

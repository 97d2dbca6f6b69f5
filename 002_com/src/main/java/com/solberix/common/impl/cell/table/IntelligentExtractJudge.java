/*
 * Returns true when the entry has no operators, when its first operator is null, or when
 * OperatorBeanExtractVisitor returns true for any operator; otherwise it returns false.
 */
package com.solberix.common.impl.cell.table;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class IntelligentExtractJudge {
    public static boolean intelligentExtract(DefaultAnalysisEntryInfo defaultAnalysisEntryInfo){
        List<OperatorBeanWrapper> operatorBeanWrappers = defaultAnalysisEntryInfo.getBeanWrappers();
        List<OperatorBean> operatorBeans=new ArrayList<>();
        for(OperatorBeanWrapper operatorBeanWrapper:operatorBeanWrappers){
            operatorBeans.add(operatorBeanWrapper.getBean());
        }

        // Only the first element is checked for null; an empty list is treated the same as a
        // missing first operator.
        if (operatorBeans.isEmpty() || operatorBeans.get(0)==null){
            return true;
        }

        // One visitor instance serves every operator in the loop.
        OperatorBeanExtractVisitor operatorBeanExtractVisitor=new OperatorBeanExtractVisitor();
        for (OperatorBean operatorBean:operatorBeans){
            try {
                if (operatorBean.accept(operatorBeanExtractVisitor) == true) {
                    return true;
                }
            }catch (Exception e){
                FineLoggerFactory.getLogger().error(e,"visit operator error");
            }
        }
       return false;
    }
}

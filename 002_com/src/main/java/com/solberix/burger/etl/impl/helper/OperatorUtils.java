/*
 * Converts between operator beans and their wrappers in both directions, one list to another.
 * Input that CollectionUtils.isEmpty rejects gives a new empty list, so callers can add to the
 * result.
 */
package com.solberix.burger.etl.impl.helper;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class OperatorUtils {
    public static List<OperatorBean> getOperatorBeanByBeanWrapper(List<OperatorBeanWrapper> wrappers) {
        if (CollectionUtils.isEmpty(wrappers)) {
            return new ArrayList<>();
        }
        List<OperatorBean> operatorBeans = new ArrayList<>();
        for (OperatorBeanWrapper wrapper : wrappers) {
            // Every wrapper's bean is added as it is, so the output has exactly one entry per
            // input wrapper.
            operatorBeans.add(wrapper.getBean());
        }
        return operatorBeans;
    }

    public static List<OperatorBeanWrapper> createWrapperByOperatorBean(List<OperatorBean> operatorBeans) {
        if (CollectionUtils.isEmpty(operatorBeans)) {
            return new ArrayList<>();
        }
        List<OperatorBeanWrapper> wrappers = new ArrayList<>();
        for (OperatorBean bean : operatorBeans) {
            // Beans that NullUtils.isNull flags are dropped, so the wrapper list can be shorter
            // than the bean list.
            if (!NullUtils.isNull(bean)) {
                wrappers.add(new OperatorBeanWrapper().setBean(bean));
            }
        }
        return wrappers;
    }

}

/*
 * Converts between lists of OperatorBean and lists of OperatorBeanWrapper in both directions. Each
 * call builds a fresh ArrayList, and a null or empty input yields a new empty list rather than
 * null.
 */
package com.solberix.direct.burger.etl.impl.helper;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class OperatorUtils {
    /**
     * 从OperatorBeanWrapper列表中提取出其中的Bean们
     *
     * @param wrappers 包装类
     * @return 获取到的Bean们
     */
    public static List<OperatorBean> getOperatorBeanByBeanWrapper(
            List<OperatorBeanWrapper> wrappers) {
        if (CollectionUtils.isEmpty(wrappers)) {
            return new ArrayList<>();
        }
        List<OperatorBean> operatorBeans = new ArrayList<>();
        // Beans are copied in the wrappers' order. Whatever getBean returns, null included, is
        // added as is, so the result can hold nulls.
        for (OperatorBeanWrapper wrapper : wrappers) {
            operatorBeans.add(wrapper.getBean());
        }
        return operatorBeans;
    }

    public static List<OperatorBeanWrapper> createWrapperByOperatorBean(
            List<OperatorBean> operatorBeans) {
        if (CollectionUtils.isEmpty(operatorBeans)) {
            return new ArrayList<>();
        }
        List<OperatorBeanWrapper> wrappers = new ArrayList<>();
        for (OperatorBean bean : operatorBeans) {
            // Null beans are dropped, so the result can be shorter than the input. For example,
            // [a, null, b] gives two wrappers.
            if (!NullUtils.isNull(bean)) {
                wrappers.add(new OperatorBeanWrapper().setBean(bean));
            }
        }
        return wrappers;
    }

}

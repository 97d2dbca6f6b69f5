/*
 * Converts between parameter beans and Param objects in both directions. Beans become a name-keyed
 * map through BeanToParameterTranslateVisitor. Params become beans by visiting each param's value
 * with ParameterToBeanTranslateVisitor.
 */
package com.solberix.common.impl.helper.parameter;

import com.solberix.burger.api.bean.configuration.table.parameter.AbstractParameterBean;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterBeanConvertHelper {
    /**
     * Null or empty input gives an empty map; if two beans share a name, the later one overwrites,
     * so two beans named "d" keep the second.
     */
    public static Map<String, Param> parseParamMapFromParameterBean(List<ParameterBean> parameterBeanList) {
        if (CollectionUtils.isEmpty(parameterBeanList)) {
            return Collections.emptyMap();
        }
        Map<String, Param> defaultValueMap = new HashMap<>();
        BeanToParameterTranslateVisitor visitor = new BeanToParameterTranslateVisitor();
        for (ParameterBean parameterBean : parameterBeanList) {
            Param param = parameterBean.accept(visitor);
            defaultValueMap.put(param.getName(), param);
        }
        return defaultValueMap;
    }

    /**
     * Always returns a new list, empty for null or empty input.
     */
    public static List<ParameterBean> createParameterBean(Collection<Param> params) {
        List<ParameterBean> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(params)) {
            ParameterToBeanTranslateVisitor visitor = new ParameterToBeanTranslateVisitor();
            for (Param param : params) {
                AbstractParameterBean bean=param.getParameterValue().accept(visitor);
                // The name is set after the visit because the visitor only sees the value, not the
                // param that owns it.
                bean.setName(param.getName());
                list.add(bean);
            }
        }

        return list;
    }
}

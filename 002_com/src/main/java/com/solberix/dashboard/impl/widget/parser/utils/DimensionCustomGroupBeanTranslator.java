/*
 * Builds CustomGroupColumn definitions from the dashboard's number and string grouping beans.
 * Automatic number grouping hands its interval, min and max to CustomGroupBeanTranslator. Custom
 * number grouping turns each node into a CustomNumGroup range, and string grouping turns each
 * detail into a CustomStringGroup of member values. The interval-group entry point dispatches to
 * the number builders through a visitor and returns null when the inner value or group value is
 * null. In the custom cases a non-empty useOther name turns on an other bucket under that name.
 */
package com.solberix.dashboard.impl.widget.parser.utils;

import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.common.impl.helper.CustomGroupBeanTranslator;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalCustomGroupBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.auto.NumberAutoGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.auto.NumberAutoGroupValueBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupNodeBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupValueBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.string.StringCustomDetailsBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.string.StringCustomDetailsItemBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.string.StringCustomGroupBean;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.impl.criterion.group.CustomStringGroup;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 将维度的分组配置解析为自定义分组
 */
public class DimensionCustomGroupBeanTranslator {
    /**
     * Only unpacks the bean; computing the range buckets from interval, min and max is left to
     * CustomGroupBeanTranslator.getAutoCustomGroupCol.
     */
    public static CustomGroupColumn getCustomGroupCol(NumberAutoGroupValueBean valueBean) {
        double groupInterval = valueBean.getGroupInterval();
        double min = valueBean.getMin();
        double max = valueBean.getMax();
        return CustomGroupBeanTranslator.getAutoCustomGroupCol(groupInterval, min, max);
    }

    /**
     * @param valueBean .groupNodes[x].min如果为null表示min为无穷小
     *                  .groupNodes[x].max如果为null表示max为无穷大
     *                  .useOther参数为字符串，表示其他的分为一类
     *                  .groupNodes[x].groupName参数为string
     *                  .groupNodes[x].closeMin/closeMax参数为boolean值，表示区间端点是否闭合
     */
    public static CustomGroupColumn getCustomGroupCol(NumberCustomGroupValueBean valueBean) {
        // Groups are added in node order, one per node; closeMin and closeMax decide whether each
        // end of the range is inclusive.
        List<CustomGroup> groups = new ArrayList<>();
        for (NumberCustomGroupNodeBean node : valueBean.getGroupNodes()) {
            double min = node.getMin();
            double max = node.getMax();
            // A bound that NullUtils.isNull flags is widened to the matching infinity, so a node
            // with only max 10 and closeMax true covers everything up to and including 10.
            min = NullUtils.isNull(min) ? Double.NEGATIVE_INFINITY : min;
            max = NullUtils.isNull(max) ? Double.POSITIVE_INFINITY : max;
            groups.add(new CustomNumGroup(node.getGroupName(), min, node.isCloseMin(), max, node.isCloseMax()));
        }
        String otherName = valueBean.getUseOther();
        boolean isUsingOthers = isUsingOthers(otherName);
        return CustomGroupColumn.create(groups, isUsingOthers, otherName);
    }

    /**
     * Any name that StringUtils.isEmpty rejects disables the other bucket, though the same string
     * is still passed on as its name.
     */
    private static boolean isUsingOthers(String otherName) {
        return !StringUtils.isEmpty(otherName);
    }

    /**
     * Each details entry becomes one group named by the entry's value, with the item values as
     * members in their original order.
     */
    public static CustomGroupColumn getCustomGroupCol(StringCustomGroupBean valueBean) {
        List<CustomGroup> groups = new ArrayList<>();
        for (StringCustomDetailsBean node : valueBean.getValue().getDetails()) {
            List<StringCustomDetailsItemBean> content = node.getContent();
            String[] members = new String[content.size()];
            // Set when any item value is empty, which flags the group as also holding null values;
            // the empty value itself still stays in members.
            boolean isContainNull = false;
            for (int i = 0; i < content.size(); i++) {
                members[i] = content.get(i).getValue();
                String value = content.get(i).getValue();
                if (StringUtils.isEmpty(value)) {
                    isContainNull = true;
                }
                members[i] = value;
            }
            groups.add(new CustomStringGroup(node.getValue(), members, isContainNull));
        }
        // Here useOther is read from the bean's inner value, not from the bean itself as in the
        // custom number case.
        String otherName = valueBean.getValue().getUseOther();
        boolean isUsingOthers = isUsingOthers(otherName);
        return CustomGroupColumn.create(groups, isUsingOthers, otherName);
    }

    /**
     * 将数字区间分组解析为自定义分组
     */
    public static CustomGroupColumn getCustomGroupCol(NumberIntervalGroupBean bean) {
        // The anonymous visitor chooses the overload by bean kind: auto beans go to the interval
        // builder and custom beans to the node builder, and a missing group value gives null
        // rather than an empty column.
        return bean.getValue() == null ? null : bean.getValue().accept(new NumberIntervalCustomGroupBeanVisitor<CustomGroupColumn>() {
            @Override
            public CustomGroupColumn visit(NumberAutoGroupBean bean) {
                return bean.getGroupValue() == null ? null : getCustomGroupCol(bean.getGroupValue());
            }

            @Override
            public CustomGroupColumn visit(NumberCustomGroupBean bean) {
                return bean.getGroupValue() == null ? null : getCustomGroupCol(bean.getGroupValue());
            }
        });
    }
}

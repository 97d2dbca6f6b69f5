/*
 * Builds a numeric automatic grouping from a field's minimum and maximum. AutoGroupHelper supplies
 * tick values at its step, and each pair of neighbouring ticks becomes one named interval. Every
 * interval is closed at its lower bound and open at its upper one, except the last. That one is
 * closed at both ends so the top tick falls inside a group.
 */
package com.solberix.dashboard.impl.widget;

import com.solberix.common.api.helper.AutoGroupHelper;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupNodeBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupValueBean;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.constant.BIWebKeyConstants;

import java.util.ArrayList;
import java.util.List;

public class FineDimensionHelper {
    /**
     * 获取自动分组的数值bean
     */
    public static NumberCustomGroupValueBean getNumberCustomGroupBean(NumberMaxAndMinValueBean value) {
        AutoGroupHelper autoGroupHelper = getAutoGroupHelper(value);
        return createNumberAutoGroupValueBean(autoGroupHelper);
    }

    /**
     * 生成自动分组的bean
     */
    private static NumberCustomGroupValueBean createNumberAutoGroupValueBean(AutoGroupHelper helper) {
        NumberCustomGroupValueBean groupValue = new NumberCustomGroupValueBean();
        // Example: ticks [0, 10, 20, 30] give [0,10) with index 1, [10,20) with index 2 and the
        // final [20,30] with index 3. At least two ticks are needed, because the last interval
        // reads index length - 2.
        Double[] tricksByInterval = helper.getCustomTricksByInterval(helper.getStep());
        int length = tricksByInterval.length;
        List<NumberCustomGroupNodeBean> nodeBeans = new ArrayList<>();
        // Group names are numbered from 1 in tick order, each being the name constant followed by
        // its index.
        int index = 1;
        for (int i = 0; i < length - 2; i++) {
            nodeBeans.add(createNumberCustomGroupNodeBean(
                    tricksByInterval[i],
                    tricksByInterval[i + 1],
                    true,
                    false,
                    index
            ));
            index++;
        }
        // 最后一个区间是: [倒数第二个数, 倒数第一个数]
        nodeBeans.add(createNumberCustomGroupNodeBean(
                tricksByInterval[length - 2],
                tricksByInterval[length - 1],
                true,
                true,
                index
        ));
        groupValue.setGroupNodes(nodeBeans);
        // The overall range comes from the helper's start and end, not directly from the input
        // bean.
        groupValue.setMin(helper.getStart());
        groupValue.setMax(helper.getEnd());
        groupValue.setUseOther(BIWebKeyConstants.NUMBER_CUSTOM_GROUP_OTHER);
        return groupValue;
    }

    /**
     * 创建自动分组分组节点
     */
    private static NumberCustomGroupNodeBean createNumberCustomGroupNodeBean(
            double min, double max, boolean closeMin, boolean closeMax, int index) {
        NumberCustomGroupNodeBean nodeBean = new NumberCustomGroupNodeBean();
        nodeBean.setMin(min);
        nodeBean.setGroupName(BIWebKeyConstants.NUMBER_CUSTOM_GROUP_NAME + index);
        nodeBean.setMax(max);
        nodeBean.setCloseMin(closeMin);
        nodeBean.setCloseMax(closeMax);
        return nodeBean;
    }

    /**
     * 获取自动分组helper
     */
    private static AutoGroupHelper getAutoGroupHelper(NumberMaxAndMinValueBean value) {
        // Only the bean's min and max are used to build the helper.
        return new AutoGroupHelper(value.getMin(), value.getMax());
    }
}

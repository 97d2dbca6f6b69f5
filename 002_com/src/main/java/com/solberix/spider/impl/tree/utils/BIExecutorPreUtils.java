/*
 * Builds adjusted copies of a BICriteria before execution. One copy keeps only a target order when
 * one exists, and the other clears both page infos and both expanders.
 */
package com.solberix.spider.impl.tree.utils;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BITargetOrder;

import java.util.Collections;

public class BIExecutorPreUtils {
    /**
     * 目标排序优先级最高, 如果目标排序存在，则去掉维度排序
     */
    public static BICriteria getActualOrderCriteria(BICriteria biCriteria) {
        if (biCriteria.getBIOrders() == null) {
            return biCriteria;
        }
        BICriteriaBuilder builder = new BICriteriaBuilder(biCriteria);
        for (BIOrder order : biCriteria.getBIOrders()) {
            if (order instanceof BITargetOrder) {
                // Only the first BITargetOrder found is kept, which drops every dimension order
                // and any later target order.
                return builder.setBIOrders(Collections.singletonList(order)).build();
            }
        }
        // Without a target order, the copy keeps the original order list.
        return builder.build();
    }

    /**
     * 去掉分页信息和展开器
     */
    public static BICriteria getNoPageInfoCriteria(BICriteria biCriteria) {
        return new BICriteriaBuilder(biCriteria).setXPageInfo(null).setYPageInfo(null).setYExpander(null).setXExpander(null).build();
    }
}

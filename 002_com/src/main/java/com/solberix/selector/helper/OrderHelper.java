/*
 * Maps the criterion-API order direction onto the selector's own OrderType, one constant for one
 * constant. Any other API value throws UnsupportedEngineException carrying that value's name.
 */
package com.solberix.selector.helper;

import com.solberix.api.criterion.order.Order;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.selector.api.order.OrderType;

/**
 * 在api和新逻辑层之间转换
 */
public class OrderHelper {

    public static OrderType fromOrder(Order order) {
        com.solberix.api.criterion.order.OrderType apiType = order.getType();
        switch (apiType) {
            case ASC:
                return OrderType.ASC;
            case DESC:
                return OrderType.DESC;
            case NO_ORDER:
                return OrderType.NO_ORDER;
            default:
                throw new UnsupportedEngineException(apiType.toString());
        }
    }

}

/*
 * Builds an order step. Each of the operator's orders becomes an OrderByEtlMeta of its projection
 * name and its type's string form, in array order, and the array is passed to the builder under
 * the operator's name.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.impl.operator.ETLOrderOperator;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.meta.OrderByEtlMeta;

import java.util.Arrays;

public class ETLOrderHandler implements ETLHandler {
    private ETLOrderOperator operator;

    public ETLOrderHandler(ETLOrderOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        String name = operator.getName();
        // The type is passed through toString(), so the meta receives text rather than the type
        // value itself.
        OrderByEtlMeta[] orders = Arrays.stream(operator.getOrders()).map(order -> new OrderByEtlMeta(order.getProjection().getName(), order.getType().toString())).toArray(OrderByEtlMeta[]::new);
        return jobBuilder.orderBy(name, orders);
    }

}

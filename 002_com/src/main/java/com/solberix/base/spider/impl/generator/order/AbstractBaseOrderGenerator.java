/*
 * Base type for generators whose product is a list of Order objects.
 */
package com.solberix.base.spider.impl.generator.order;

import com.solberix.api.criterion.order.Order;
import com.solberix.base.spider.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractBaseOrderGenerator extends AbstractGenerator<List<Order>> {
}

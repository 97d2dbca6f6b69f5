/*
 * Abstract base for generators whose result is a list of Order objects.
 */
package com.solberix.base.direct.impl.generator.order;

import com.solberix.api.criterion.order.Order;
import com.solberix.base.direct.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractBaseOrderGenerator extends AbstractGenerator<List<Order>> {
}

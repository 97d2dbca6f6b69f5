/*
 * Converts selector orders into criterion orders for the query builder: it picks a projection for
 * each ordered dimension and maps the sort direction.
 */
package com.solberix.selector.translator.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.order.OrderType;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.DimensionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class OrderUtils {

	public static List<com.solberix.api.criterion.order.Order> toOrder(List<Order> orders,
																	 Function<Dimension, String> findAlias) {
		List<com.solberix.api.criterion.order.Order> result = new ArrayList<com.solberix.api.criterion.order.Order>();
		// Orders are converted one to one and keep their sequence; an empty list gives an empty
		// result.
		for (Order order : orders) {
			Dimension dimension = order.getDimension();
			Projection projection;
			// Aggregate dimensions are rebuilt as summary projections with no alias.
			if (DimensionHelper.isAgg(dimension)) {
				projection = ProjectionConvertUtils.parseSummary(dimension, null, findAlias);
			} else {
				// 如果和表中字段名称相同的话，表明是一个字段需要排序，其余的就是公式
				String alias = findAlias.apply(dimension);
				// When findAlias knows the dimension, the order refers to that existing column by
				// alias; for example, a dimension already selected as c1 sorts by field c1.
				// Otherwise the full expression is rebuilt.
				if (alias != null) {
					projection = BaseProjections.field(alias, dimension.getType());
				} else {
					projection = ProjectionConvertUtils.parseDisProjection(dimension, findAlias, null);
				}
			}
			OrderType type = order.getType();
			com.solberix.api.criterion.order.OrderType newType;
			switch (type) {
				case ASC:
					newType = com.solberix.api.criterion.order.OrderType.ASC;
					break;
				case DESC:
					newType = com.solberix.api.criterion.order.OrderType.DESC;
					break;
				// Any type other than ASC or DESC becomes NO_ORDER.
				default:
					newType = com.solberix.api.criterion.order.OrderType.NO_ORDER;
			}
			result.add(BaseRestrictions.orderBy(projection, newType));
		}
		return result;
	}
}

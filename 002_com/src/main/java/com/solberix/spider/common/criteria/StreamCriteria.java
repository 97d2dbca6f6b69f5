/*
 * Defines a criteria type with the same parts as the base implementation: projections, conditions,
 * having conditions, orders, groups, limit, entity and custom group info. It adds no state or
 * behaviour of its own. Parts are collected through the inherited builder API. The nested
 * builder's build then copies each part out of the base result into a new StreamCriteria, so
 * callers get this subtype rather than the base one.
 */
package com.solberix.spider.common.criteria;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.BaseCriteriaImpl;

import java.util.List;

public class StreamCriteria extends BaseCriteriaImpl {
    public StreamCriteria(List<Projection> projections, List<Condition> conditions,
                          List<Condition> havingConditions, List<Order> orders,
                          List<Group> groups, Limit limit, Entity entity, CustomGroupInfo customGroupInfo) {
        super(projections, conditions, havingConditions, orders, groups, limit, entity, customGroupInfo);
    }

    public static class StreamCriteriaBuilder extends BaseCriteriaBuilder {
        public StreamCriteriaBuilder() {
            super();
        }

        public StreamCriteriaBuilder(BaseCriteria criteria) {
            super(criteria);
        }

        /**
         * Builds the base criteria first, then passes each of its eight parts, exactly as its
         * getters return them, into the constructor.
         */
        public StreamCriteria build() {
            BaseCriteria baseCriteria = super.build();
            return new StreamCriteria(baseCriteria.getProjections(), baseCriteria.getConditions(),
                    baseCriteria.getHavingConditions(), baseCriteria.getOrders(), baseCriteria.getGroups(),
                    baseCriteria.getLimit(), baseCriteria.getEntity(), baseCriteria.getCustomGroupInfo());
        }
    }
}

/*
 * Turns a list of query conditions into one SpiderFilter that is the AND of one filter per
 * top-level condition. Combined conditions are walked recursively into AndFilter or OrFilter
 * trees. Each single field condition is resolved against the column service that the
 * ServiceResource returns for its projection. Columns with a group dictionary get filters over
 * group indexes, built from the IndexContainer that IndexContainerCreator derives; other columns
 * get value filters built through SeqVisitor. createFilter adds the mark service's validity check,
 * while createFilterWithNotMark leaves it out.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.model.ColReadService;
import com.solberix.base.list.IntList;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.spider.filter.hungry.BetweenContainer;
import com.solberix.spider.filter.hungry.EqualsContainer;
import com.solberix.spider.filter.hungry.FalseContainer;
import com.solberix.spider.filter.hungry.InContainer;
import com.solberix.spider.filter.hungry.IndexContainer;
import com.solberix.spider.filter.hungry.IndexContainerCreator;
import com.solberix.spider.filter.hungry.IndexContainerVisitor;
import com.solberix.spider.filter.hungry.NotBetweenContainer;
import com.solberix.spider.filter.hungry.NotEqualsContainer;
import com.solberix.spider.filter.hungry.NotInContainer;
import com.solberix.spider.filter.hungry.TrueContainer;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class SpiderFilterCreator {
    /**
     * Two conditions give an AND of three filters, the last being markService::isValid. With null
     * or empty conditions, only the mark check remains.
     */
    public static SpiderFilter createFilter(List<Condition> conditions, ServiceResource resource) {
        List<SpiderFilter> filters = createNormalFilter(conditions, resource);
        MarkReadService markService = resource.readOrGetMark();
        filters.add(markService::isValid);
        return new AndFilter(filters);
    }

    /**
     * Builds the same condition filters as createFilter, but the result never consults the mark
     * service.
     */
    public static SpiderFilter createFilterWithNotMark(List<Condition> conditions, ServiceResource resource) {
        return new AndFilter(createNormalFilter(conditions, resource));
    }

    /**
     * Returns a new mutable list, which createFilter relies on when it appends the mark check. A
     * null or empty condition list yields an empty list.
     */
    private static List<SpiderFilter> createNormalFilter(List<Condition> conditions, ServiceResource resource) {
        final List<SpiderFilter> filters = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(conditions)) {
            conditions.forEach(new Consumer<Condition>() {
                @Override
                public void accept(Condition condition) {
                    // The combined branch reuses this same visitor instance through accept(this),
                    // so recursion handles nesting of any depth.
                    filters.add(condition.accept(new ConditionVisitor<SpiderFilter>() {
                        @Override
                        public SpiderFilter visit(CombinedCondition condition) {
                            List<SpiderFilter> filters = new ArrayList<>();
                            for (Condition c : condition.getConditions()) {
                                filters.add(c.accept(this));
                            }
                            // AND when isAnd() is true, otherwise OR, over the child filters in
                            // their original order.
                            return condition.isAnd() ? new AndFilter(filters) : new OrFilter(filters);
                        }

                        @Override
                        public SpiderFilter visit(SingleCondition condition) {
                            ServiceResource resource1 = resource;
                            return condition.accept(fieldCondition -> {
                                // Each field condition looks up its own column, so one combined
                                // condition can mix dictionary and sequential filters.
                                ColReadService service = resource1.readOrGet(fieldCondition.getProjection());
                                // For grouped columns, the whole single condition is handed to
                                // IndexContainerCreator, and createForDic turns the resulting
                                // container of group indexes into an index filter.
                                if (service.hasGroup()) {
                                    return createForDic(IndexContainerCreator.getGroupIndexFilter(service, condition), service);
                                }
                                return createForSeq(fieldCondition, service);
                            });
                        }
                    }));
                }
            });
        }
        return filters;
    }

    private static SpiderFilter createForDic(IndexContainer filter, ColReadService service) {
        return filter.accept(new IndexContainerVisitor<SpiderFilter>() {
            @Override
            public SpiderFilter visitEquals(EqualsContainer container) {
                return new IndexEqualsFilter(container.getIndex(), service);
            }

            @Override
            public SpiderFilter visitNotEquals(NotEqualsContainer container) {
                return new IndexNotEqualsFilter(container.getIndex(), service);
            }

            // Builds one flag per group index. For example, groupSize 5 and the in-list {1, 3}
            // give [false, true, false, true, false]. Each listed index must lie in
            // 0..groupSize-1, or the array store throws; a repeated index just sets the same flag
            // again.
            @Override
            public SpiderFilter visitIn(InContainer container) {
                boolean[] booleans = new boolean[service.groupSize()];
                Arrays.fill(booleans, false);
                IntList list = container.getIn();
                for (int i = 0; i < list.size(); i++) {
                    booleans[list.get(i)] = true;
                }
                return new MultiIndexFilter(booleans, service);
            }

            // Mirrors visitIn: all flags start true and listed indices are cleared, so {1, 3} over
            // 5 groups gives [true, false, true, false, true].
            @Override
            public SpiderFilter visitNotIn(NotInContainer container) {
                boolean[] booleans = new boolean[service.groupSize()];
                Arrays.fill(booleans, true);
                IntList list = container.getIn();
                for (int i = 0; i < list.size(); i++) {
                    booleans[list.get(i)] = false;
                }
                return new MultiIndexFilter(booleans, service);
            }

            @Override
            public SpiderFilter visitBetween(BetweenContainer container) {
                return new IndexBetweenFilter(container.getMin(), container.getMax(), service);
            }

            @Override
            public SpiderFilter visitNotBetween(NotBetweenContainer container) {
                return new IndexNotBetweenFilter(container.getMin(), container.getMax(), service);
            }

            @Override
            public SpiderFilter visitTrue(TrueContainer container) {
                return new TrueFilter();
            }

            @Override
            public SpiderFilter visitFalse(FalseContainer container) {
                return new FalseFilter();
            }
        });
    }

    private static SpiderFilter createForSeq(FieldCondition condition, ColReadService service) {
        // The visitor yields a builder, and build() produces the actual filter.
        SpiderFilterBuilder builder = condition.accept(new SeqVisitor(service));
        return builder.build();
    }
}

/*
 * Builds row filters from a list of conditions in three ways: eagerly as a GroupValueIndex, as a
 * lazy SpiderFilter, and as a SpiderFilter for Spark push-down. Each entry point first rewrites
 * date conditions with a new DateFilterOptimizer, then passes the rewritten list to its builder
 * and logs the elapsed milliseconds at debug level.
 */
package com.solberix.spider.filter;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.spider.filter.hungry.GVIFilterConditionVisitor;
import com.solberix.spider.filter.lazy.SpiderFilter;
import com.solberix.spider.filter.lazy.SpiderFilterCreator;
import com.solberix.utils.EmptyUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public final class FilterFactory {

    public static GroupValueIndex hungryFilter(List<Condition> conditions, ServiceResource serviceResource) {
        long t = System.currentTimeMillis();
        conditions = new DateFilterOptimizer().apply(conditions);
        // The result starts from the resource's mark index, so with no conditions that index is
        // returned unchanged.
        GroupValueIndex gvi = serviceResource.readOrGetMark().getGVI();
        if (!EmptyUtils.isEmpty(conditions)) {
            // All conditions are joined with AND into one tree, evaluated against the resource,
            // and intersected with the mark index.
            gvi = GVIFactory.and(gvi, CombinedCondition.and(conditions).accept(new GVIFilterConditionVisitor(serviceResource)));
        }
        FineLoggerFactory.getLogger().debug("create hungry filter cost {}ms", System.currentTimeMillis() - t);
        return gvi;
    }

    public static SpiderFilter lazyFilter(List<Condition> conditions, ServiceResource resource) {
        long t = System.currentTimeMillis();
        conditions = new DateFilterOptimizer().apply(conditions);
        SpiderFilter filter = SpiderFilterCreator.createFilter(conditions, resource);
        FineLoggerFactory.getLogger().debug("create lazy filter cost {}ms", System.currentTimeMillis() - t);
        return filter;
    }

    public static SpiderFilter sparkPushDownFilter(List<Condition> conditions, ServiceResource resource) {
        long t = System.currentTimeMillis();
        conditions = new DateFilterOptimizer().apply(conditions);
        // This differs from lazyFilter only in building through createFilterWithNotMark.
        SpiderFilter filter = SpiderFilterCreator.createFilterWithNotMark(conditions, resource);
        FineLoggerFactory.getLogger().debug("create lazy filter cost {}ms", System.currentTimeMillis() - t);
        return filter;
    }
}

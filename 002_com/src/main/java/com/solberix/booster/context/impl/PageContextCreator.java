/*
 * Three static factories that run the same adapter step sequence and differ only in the adapter
 * class. They use the general dimensions with Y paging, the X dimensions with X paging, or the Y
 * dimensions with Y paging. Each call creates a fresh adapter and builder, so separate calls share
 * no state.
 */
package com.solberix.booster.context.impl;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.booster.context.PageContext;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.spider.restriction.SummaryMemoryRestrictionFactory;

public class PageContextCreator {


    /**
     * 通用的盒子申请
     */
    public static PageContext createBoost(BICriteria biCriteria, ServiceResource resource, int mapSize) {
        // The restriction is created lazily and only inside adaptTarget when targets exist.
        // mapSize == 1 becomes the boolean handed to createDefault, so for example mapSize 1
        // passes true and mapSize 3 passes false.
        return new BoostAdapter(biCriteria, resource)
                .adaptDimension()
                .adaptDimensionScope()
                .adaptTarget(() -> SummaryMemoryRestrictionFactory.createDefault(mapSize == 1))
                .adaptFilter()
                .adaptExpander()
                .adaptPageLimit()
                .create();
    }

    /**
     * X 轴盒子申请
     */
    public static PageContext createXBoost(BICriteria biCriteria, ServiceResource resource, int mapSize) {
        // Same sequence as createBoost, but XBoostAdapter reads the X dimensions, X page info and
        // X expander.
        return new XBoostAdapter(biCriteria, resource)
                .adaptDimension()
                .adaptDimensionScope()
                .adaptTarget(() -> SummaryMemoryRestrictionFactory.createDefault(mapSize == 1))
                .adaptFilter()
                .adaptExpander()
                .adaptPageLimit()
                .create();
    }

    /**
     * Y 轴盒子申请
     */
    public static PageContext createYBoost(BICriteria biCriteria, ServiceResource resource, int mapSize) {
        // Same sequence as createBoost, but YBoostAdapter reads the Y dimensions for the dimension
        // container and scope.
        return new YBoostAdapter(biCriteria, resource)
                .adaptDimension()
                .adaptDimensionScope()
                .adaptTarget(() -> SummaryMemoryRestrictionFactory.createDefault(mapSize == 1))
                .adaptFilter()
                .adaptExpander()
                .adaptPageLimit()
                .create();
    }
}

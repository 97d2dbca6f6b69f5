/*
 * Supplies the inputs of a detail query: dimension services, sort orders, a filter index and a row
 * limit. The Builder derives all four from a BICriteria and a ServiceResource in its constructor,
 * and build wraps them in a DetailContextImpl. The dimension container stays null when the
 * criteria has no dimensions, and the sort stays null when it has no orders, so callers must
 * handle null for both.
 */
package com.solberix.booster.map;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.DimensionContainer;
import com.solberix.booster.context.impl.ListDimensionContainer;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.spider.filter.FilterFactory;
import com.solberix.utils.EmptyUtils;

public interface DetailContext {
    DimensionContainer getDimensionContainer();

    DimensionSort getDimensionSort();

    GroupValueIndex getFilterGVI();

    int limit();

    final class Builder {
        private DimensionContainer dimensionContainer;
        private DimensionSort dimensionSort;
        private GroupValueIndex filterGVI;
        private int limit;

        public Builder(BICriteria biCriteria, ServiceResource serviceResource) {
            buildDimensionContainer(biCriteria, serviceResource);
            buildDimensionSort(biCriteria, serviceResource);
            buildFilter(biCriteria, serviceResource);
            buildLimit(biCriteria);
        }

        private void buildLimit(BICriteria biCriteria) {
            // The limit is read through the base criteria's limit object, so a criteria without
            // one fails here.
            this.limit = biCriteria.getBaseCriteria().getLimit().getLimit();
        }

        private void buildFilter(BICriteria biCriteria, ServiceResource serviceResource) {
            // The filter index is built at once, from all base conditions, by
            // FilterFactory.hungryFilter.
            this.filterGVI = FilterFactory.hungryFilter(biCriteria.getBaseCriteria().getConditions(), serviceResource);
        }

        private void buildDimensionSort(BICriteria biCriteria, ServiceResource serviceResource) {
            if (!EmptyUtils.isEmpty(biCriteria.getBaseCriteria().getOrders())) {
                this.dimensionSort = new ListDimensionSort(biCriteria.getBaseCriteria().getOrders(), serviceResource);
            }
        }

        private void buildDimensionContainer(BICriteria biCriteria, ServiceResource serviceResource) {
            if (!EmptyUtils.isEmpty(biCriteria.getBIDimensions())) {
                this.dimensionContainer = new ListDimensionContainer(biCriteria.getBIDimensions(), serviceResource);
            }
        }

        /**
         * Each call creates a new context over the same collected parts.
         */
        public DetailContext build() {
            return new DetailContextImpl(dimensionContainer, dimensionSort, filterGVI, limit);
        }
    }
}

/*
 * Decides whether a query can use the lazy row-selection path, and builds one unopened part model
 * per readable table part for it. canUseUnsafe accepts only criteria with no groups, no aggregate
 * projections and no limit. Map.apply evaluates the conditions once into a row index. It then
 * returns either a plain part covering the counted rows or a filtered part listing the matching
 * row numbers.
 */
package com.solberix.spider.unsafe;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.gvi.RowTraversalAction;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.spider.algorithm.context.ServiceResourceImpl;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.filter.FilterFactory;
import com.solberix.spider.utils.VisitorUtils;
import com.solberix.utils.CollectionUtils;

import java.io.IOException;

public class UnsafeAlgorithm {
    public static boolean canUseUnsafe(BaseCriteria criteria) {
        return CollectionUtils.isEmpty(criteria.getGroups()) &&
                criteria.getProjections().stream().noneMatch(VisitorUtils::isAggregate) &&
                criteria.getLimit() == null;
    }

    public static class Map {
        public static FileMapDataModel apply(BaseCriteria criteria, ColumnRandomReadable readable) {
            final GroupValueIndex filter;
            // Try-with-resources closes the resource used for filtering once the index is built,
            // and the returned model gets its own new ServiceResourceImpl.
            try (ServiceResource resource = new ServiceResourceImpl(readable)) {
                filter = FilterFactory.hungryFilter(criteria.getConditions(), resource);
            } catch (IOException e) {
                // An IOException, including one thrown while closing the resource, is converted by
                // the engine's handler and rethrown.
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
            final int count = filter.count();
            // When the index is full, no offset array is built and the plain part uses count as
            // its row count.
            if (filter.isFull()) {
                return new FileMapDataModel(new ServiceResourceImpl(readable), criteria.getProjections().toArray(new Projection[0]), count);
            } else {
                final int[] offset = new int[count];
                // The traversal fills the array in visiting order. With matches at rows 2, 5 and
                // 9, count is 3 and offset becomes [2, 5, 9].
                filter.traversal(new RowTraversalAction() {
                    private int i = 0;

                    @Override
                    public void actionPerform(int row) {
                        offset[i++] = row;
                    }
                });
                return new FileMapWithFilterDataModel(new ServiceResourceImpl(readable), criteria.getProjections().toArray(new Projection[0]), offset);
            }
        }
    }
}

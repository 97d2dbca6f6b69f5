/*
 * Adds the sub-projections of aggregate formula projections to a criteria's projection list, so
 * they are available next to the formulas. expandCriteria rebuilds the criteria around the
 * expanded list. expandProjectionList keeps every original projection at its original position and
 * appends, after all of them, whatever expandProjection yields for each one.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

class AggCalculateProcedureHelper {

    /**
     * 遍历所有计算字段,将分组汇总计算字段的子字段添加进来
     */
    public static BaseCriteria expandCriteria(BaseCriteria criteria) {
        return new BaseCriteriaBuilder(criteria)
                .setProjections(expandProjectionList(criteria.getProjections()))
                .build();
    }

    /**
     * A null or empty list is returned unchanged. Appended projections are not deduplicated,
     * either against the originals or against each other.
     */
    private static List<Projection> expandProjectionList(List<Projection> projectionList) {
        if (CollectionUtils.isEmpty(projectionList)) {
            return projectionList;
        }
        List<Projection> expandedProjectionList = new ArrayList<>(projectionList);
        CollectionUtils.putAllIfNotNull(expandedProjectionList, projectionList.stream()
                .map(projection -> expandProjection(projection))
                .flatMap(Collection::stream)
                .collect(Collectors.toList()));
        return expandedProjectionList;
    }

    private static List<Projection> expandProjection(Projection projection) {

        // Only projections that AggCalculateProjectionChecker accepts and
        // BasicProjectionJudgeVisitor does not call basic are expanded. Anything that fails either
        // test contributes an empty list.
        if (new AggCalculateProjectionChecker().isCalculateProjection(projection)
                && !isBasicProjection(projection)) {
            return projection.accept(new ExpandAggProjectionVisitor());
        }
        return new ArrayList<>();
    }

    // 字段或常量视为基础字段
    private static boolean isBasicProjection(Projection projection) {
        return projection.accept(new BasicProjectionJudgeVisitor());

    }
}

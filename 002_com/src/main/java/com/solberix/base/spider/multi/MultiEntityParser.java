/*
 * Applies per-target conditions from a MultiProperty to a BI criteria. Target projections are the
 * projections after the leading group ones, and they are sorted into buckets by the condition
 * looked up under each projection's name. If they all fall into a single bucket, that one
 * condition is simply added to the base criteria. Otherwise the whole criteria is handed to
 * BiCriteriaMultiTranslator, which attaches the conditions target by target.
 */
package com.solberix.base.spider.multi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;
import com.fr.common.annotations.Open;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@Open
public class MultiEntityParser {
    /**
     * 根据projection上设置的条件，转换biCriteria
     */
    public BICriteria parse(BICriteria biCriteria, MultiProperty property) {
        if (property.getConditionMap().isEmpty()) {
            // No conditions at all means the criteria is returned as is.
            return biCriteria;
        }
        BaseCriteria baseCriteria = biCriteria.getBaseCriteria();
        List<Projection> targetProjection = getTargetProjection(baseCriteria);
        Map<String, Condition> projectionConditionMap = property.getConditionMap();
        Map<Condition, List<Projection>> conditionProjectionMap = displace(targetProjection, projectionConditionMap);
        // For example, if projections a and b both map to condition c, there is one key, so c is
        // added once to the whole query. If b has a different condition, there are two keys and
        // the translator runs. An empty target list gives zero keys and also goes to the
        // translator.
        if (conditionProjectionMap.size() == 1) {
            return createSimpleCriteria(biCriteria, conditionProjectionMap);
        }
        com.solberix.base.spider.multi.BiCriteriaMultiTranslator translator = new com.solberix.base.spider.multi.BiCriteriaMultiTranslator(projectionConditionMap);
        return translator.translate(biCriteria);
    }

    private BICriteria createSimpleCriteria(BICriteria biCriteria, Map<Condition, List<Projection>> conditionProjectionMap) {
        Set<Condition> conditions = conditionProjectionMap.keySet();
        return new BICriteriaBuilder(biCriteria).setBaseCriteria(
                new BaseCriteriaBuilder(biCriteria.getBaseCriteria())
                        .addCondition(CollectionUtils.getFirstElement(new ArrayList<>(conditions)))
                        .build())
                .build();
    }

    /**
     * 获取执行projection字段，因为分组projection在前面，所以排除掉这部分
     *
     * @param baseCriteria 原始criteria
     * @return 去除分组projection
     */
    private List<Projection> getTargetProjection(BaseCriteria baseCriteria) {
        List<Projection> projections = baseCriteria.getProjections();
        List<Group> groups = baseCriteria.getGroups();
        if (groups.isEmpty()) {
            return projections;
        }
        // Drops the first groups-count projections, which hold the group projections; the result
        // is a view backed by the criteria's list.
        return projections.subList(groups.size(), projections.size());
    }

    /**
     * 把执行字段按筛选条件归类
     */
    private Map<Condition, List<Projection>> displace(List<Projection> targetProjections, Map<String, Condition> projectionConditionMap) {
        Map<Condition, List<Projection>> projectionModelConditionMap = new HashMap<>();
        for (Projection projection : targetProjections) {
            Condition condition = projectionConditionMap.get(projection.getName());
            if (Objects.isNull(condition)) {
                // A projection with no condition of its own is bucketed under an empty AND
                // condition.
                condition = BaseRestrictions.and(new ArrayList<>());
            }
            List<Projection> projectionModels = projectionModelConditionMap.get(condition);
            if (Objects.isNull(projectionModels)) {
                // Starts the bucket for a condition seen for the first time; later projections
                // under an equal condition are appended to it.
                projectionModelConditionMap.put(condition, new ListBuilder().add(projection).build());
            } else {
                projectionModels.add(projection);
            }
        }
        return projectionModelConditionMap;
    }
}

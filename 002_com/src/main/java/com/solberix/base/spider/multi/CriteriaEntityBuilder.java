/*
 * Builds a CriteriaEntity from a source criteria. The constructor copies the entity and custom
 * group info and adds the leading group projections both as projections and as groups. Callers
 * then add target projections and conditions before calling build. fieldNames records each added
 * projection's name in the order it was added, so it lines up with the projection list.
 */
package com.solberix.base.spider.multi;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.entity.CriteriaEntity;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class CriteriaEntityBuilder {
    private BaseCriteriaBuilder baseCriteriaBuilder;
    /**
     * Kept in the same order as the projections added to the builder: group names first, then
     * target names.
     */
    private List<String> fieldNames = new ArrayList<>();

    CriteriaEntityBuilder(BaseCriteria criteria) {
        baseCriteriaBuilder = new BaseCriteriaBuilder();
        init(criteria);
    }

    /**
     * 为build填充基础信息
     *
     * @param criteria 原始criteria
     */
    private void init(BaseCriteria criteria) {
        List<Projection> groupProjections = getGroupProjections(criteria);
        // Only the entity and custom group info are copied from the source; its other projections,
        // conditions and orders are not carried over.
        baseCriteriaBuilder.setEntity(criteria.getEntity()).setCustomGroupInfo(criteria.getCustomGroupInfo());
        for (Projection groupProjection : groupProjections) {
            baseCriteriaBuilder.addProjection(groupProjection);
        }

        //如果存在分组Projection，填充
        if (CollectionUtils.isNotEmpty(groupProjections)) {
            for (Projection projection : groupProjections) {
                fieldNames.add(projection.getName());
                // Each group projection also becomes a group, so results are grouped by exactly
                // the leading projections.
                baseCriteriaBuilder.addGroup(new GroupImpl(projection));
            }
        }
    }


    /**
     * Can be called more than once; each call appends after whatever was added before.
     */
    CriteriaEntityBuilder setTargetProjection(List<Projection> projections) {
        projections.forEach(p -> {
            fieldNames.add(p.getName());
            baseCriteriaBuilder.addProjection(p);
        });
        return this;
    }

    CriteriaEntityBuilder addMultiCondition(Condition condition) {
        // Each call adds one more condition to the builder rather than replacing earlier ones.
        baseCriteriaBuilder.addCondition(condition);
        return this;
    }

    public CriteriaEntity build() {
        return new CriteriaEntity(baseCriteriaBuilder.build(), fieldNames);
    }

    @NotNull
    private List<Projection> getGroupProjections(BaseCriteria baseCriteria) {
        //分组projection在前面，取前groups.size()个
        List<Projection> projections = baseCriteria.getProjections();
        List<Group> groups = baseCriteria.getGroups();
        if (groups.isEmpty()) {
            return new ArrayList<>();
        }
        // Assumes the source has at least as many projections as groups; otherwise subList throws
        // IndexOutOfBoundsException. The result is a view backed by the source list.
        return projections.subList(0, groups.size());
    }
}

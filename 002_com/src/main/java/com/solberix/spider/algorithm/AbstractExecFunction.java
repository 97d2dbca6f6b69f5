/*
 * Runs query criteria to a data model while avoiding duplicate projections. apply drops repeated
 * projections and groups and hands the smaller criteria to the subclass's applyActually. It then
 * maps the result's columns back, so callers still see one column per original projection.
 */
package com.solberix.spider.algorithm;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.spider.model.MapColDataModel;
import com.fr.cert.token.lang.Collections;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class AbstractExecFunction implements Function<BaseCriteria, DataModel> {

    @Override
    public DataModel apply(BaseCriteria baseCriteria) {
        // A LinkedHashSet keeps the first occurrence of each equal projection in its original
        // order, so [a, b, a] becomes [a, b].
        List<Projection> reduceProjections = new ArrayList<>(new LinkedHashSet<>(baseCriteria.getProjections()));
        // 没有重复的投影时直接计算，否则去重后计算再映射回原来的列
        if (Collections.size(reduceProjections) == Collections.size(baseCriteria.getProjections())) {
            return applyActually(baseCriteria);
        } else {

            FineLoggerFactory.getLogger().info("optimize: prune projection size from {} to {}",
                    Collections.size(baseCriteria.getProjections()), Collections.size(reduceProjections));

            // Groups are deduplicated too, and an empty group list is passed on as null.
            List<Group> reduceGroups = Collections.isEmpty(baseCriteria.getGroups()) ?
                                       null : baseCriteria.getGroups().stream().distinct().collect(Collectors.toList());

            BaseCriteria reduceBaseCriteria =
                    new BaseCriteriaBuilder(baseCriteria)
                            .setProjections(reduceProjections)
                            .setGroups(reduceGroups)
                            .build();

            DataModel dataModel = applyActually(reduceBaseCriteria);

            // For each original projection, indexOf finds its column in the reduced list, so [a,
            // b, a] against [a, b] gives colMap [0, 1, 0].
            int[] colMap = baseCriteria.getProjections().stream().mapToInt(reduceProjections::indexOf).toArray();

            return new MapColDataModel(colMap, dataModel);
        }
    }

    public abstract DataModel applyActually(BaseCriteria baseCriteria);
}

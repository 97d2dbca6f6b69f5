/*
 * Gives each distinct projection in a list a unique alias and returns a map from each original
 * projection to its renamed copy. Aliases are requested from one AliasChecker, seeded with the
 * projection's name from ProjectionNameUtils, so names are tracked across the whole list. Renamed
 * copies come from ProjectionAliasUpdater. The returned map is this instance's own field.
 */
package com.solberix.spider.impl.etl.translate;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.impl.criteria.ProjectionAliasUpdater;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ProjectionNameUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectionWithUniqueAliasUpdater {
    private List<Projection> projectionList;
    private Map<Projection, Projection> toUpdateProjectionMap = new HashMap<>();
    private AliasChecker aliasChecker;

    public ProjectionWithUniqueAliasUpdater(List<Projection> projectionList) {
        this.projectionList = projectionList;
        aliasChecker = new AliasChecker();
    }

    public Map<Projection, Projection> update() {
        if (CollectionUtils.isEmpty(projectionList)) {
            return new HashMap<>();
        }
        updateProjectionList();
        return toUpdateProjectionMap;
    }

    private void updateProjectionList() {
        projectionList.forEach(this::updateProjectionAndRecord);
    }

    /**
     * Memoised on projection equality: a projection repeated in the list keeps its first alias
     * instead of requesting another.
     */
    private Projection updateProjectionAndRecord(Projection projection) {
        if (toUpdateProjectionMap.containsKey(projection)) {
            return toUpdateProjectionMap.get(projection);
        }
        Projection updateProjection = new ProjectionAliasUpdater(projection, getUniquelyAlias(projection), false).update();
        toUpdateProjectionMap.put(projection, updateProjection);
        return updateProjection;
    }

    private String getUniquelyAlias(Projection projection) {
        return aliasChecker.getAlias(ProjectionNameUtils.getProjectName(projection));
    }
}

/*
 * Builds a parent-to-children map from a parent selector and expands an id into the set of itself
 * and all its descendants. A parent that is referenced but absent from the selector's ids is
 * queued as an extra node, so its own parent is looked up too. Such parents are left out of
 * expansion results. An id that is its own parent raises SelfCircleInfiniteLoopException during
 * construction.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.datamodel.circle.ParentSelector;
import com.solberix.base.api.exception.SelfCircleInfiniteLoopException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class ParentSelectorParseHelper {
    private Map<String, List<String>> idDirectChildrenMap;
    private Set<String> notExistPointSet = new HashSet<>();
    private ParentSelector parentSelector;

    public ParentSelectorParseHelper(ParentSelector parentSelector) {
        this.parentSelector = parentSelector;
        this.idDirectChildrenMap = initIdDirectChildrenMap(parentSelector.getAllIds());
    }

    private Map<String, List<String>> initIdDirectChildrenMap(Set<String> allIds) {
        // A queue is used so that parents discovered during the scan are processed after the known
        // ids.
        Queue<String> ids = new LinkedList<>(allIds);
        // Tracks every id already queued, so a missing parent is added only once however many
        // children point to it.
        Set<String> copyAllIds = new HashSet<>(allIds);
        Map<String, List<String>> map = new HashMap<>();
        while (!ids.isEmpty()) {
            String id = ids.poll();
            String parentId = this.parentSelector.getParentId(id);
            // A null or empty parent means a root, which adds no edge.
            if (StringUtils.isEmpty(parentId)) {
                continue;
            }
            //记录下不存在的节点
            if (!copyAllIds.contains(parentId)) {
                ids.add(parentId);
                copyAllIds.add(parentId);
                notExistPointSet.add(parentId);
            }
            //将所有单向关联放入到map中
            if (!map.containsKey(parentId)) {
                map.put(parentId, new ArrayList<>());
            }
            map.get(parentId).add(id);
            // Catches an id whose parent is itself, for example x with parent x, by looking for
            // the parent in its own child list.
            if (map.get(parentId).contains(parentId)) {
                throw new SelfCircleInfiniteLoopException();
            }
        }
        return map;
    }

    /**
     * Collects depth first. If p has children c1 and c2 and c1 has child g, expandIds(p) gives {p,
     * c1, c2, g}. An id with no children gives just itself, and a missing parent gives its
     * descendants without itself.
     */
    public Set<String> expandIds(String id) {
        Set<String> expandIds = new HashSet<>();
        if (!notExistPointSet.contains(id)) {
            CollectionUtils.putIfAbsent(expandIds, id);
        }
        if (!idDirectChildrenMap.containsKey(id)) {
            return expandIds;
        }
        List<String> directChildren = idDirectChildrenMap.get(id);
        for (String childId : directChildren) {
            CollectionUtils.putAllIfNotNull(expandIds, this.expandIds(childId));
        }
        return expandIds;
    }
}

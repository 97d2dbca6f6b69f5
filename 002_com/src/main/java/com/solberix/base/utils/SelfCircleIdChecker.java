/*
 * Detects a cycle in a map from each id to its parent id and throws
 * SelfCircleInfiniteLoopException when it finds one.
 */
package com.solberix.base.utils;

import com.solberix.base.api.exception.SelfCircleInfiniteLoopException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SelfCircleIdChecker {

    private Map<String, String> allIds;

    private SelfCircleIdChecker(Map<String, String> tableRelationIds) {
        this.allIds = tableRelationIds;
    }

    public static SelfCircleIdChecker create(Map<String, String> tableRelationIds) {
        return new SelfCircleIdChecker(tableRelationIds);
    }

    /**
     * 检测自循环，如果有，则抛出SelfCircleInfiniteLoopException
     */
    public void check() {
        // Each walk starts at a value with a fresh visited set. With {a:b, b:a}, the walk visits b
        // and then a, whose parent b was already seen, so it throws; {a:a} throws at once.
        allIds.forEach((key, value) -> {
            getParentIds(value, new HashSet<>());
        });
    }

    private void getParentIds(String value, Set<String> parents) {
        // An id with no entry ends the chain.
        if (!allIds.containsKey(value)) {
            return;
        }
        parents.add(value);
        String pid = allIds.get(value);
        if (parents.contains(pid)) {
            throw new SelfCircleInfiniteLoopException();
        }
        getParentIds(pid, parents);
    }

}

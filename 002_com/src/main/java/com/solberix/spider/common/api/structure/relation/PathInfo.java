/*
 * Immutable pair of start and end tables for a relation path, used as a value key. Direction
 * matters: equality and hashing compare start with start and end with end, so A->B and B->A are
 * different keys.
 */
package com.solberix.spider.common.api.structure.relation;

import com.fr.stable.AssistUtils;

/**
 * Start and end table of a relation path; the key of path maps.
 */
public class PathInfo {
    private final String pathStart;
    private final String pathEnd;

    public PathInfo(String pathStart, String pathEnd) {
        this.pathStart = pathStart;
        this.pathEnd = pathEnd;
    }

    public String getPathStart() {
        return pathStart;
    }

    public String getPathEnd() {
        return pathEnd;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PathInfo
                && AssistUtils.equals(pathStart, ((PathInfo) o).pathStart)
                && AssistUtils.equals(pathEnd, ((PathInfo) o).pathEnd);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(pathStart, pathEnd);
    }

    @Override
    public String toString() {
        // Joins the two ends with an arrow, for example A->B.
        return pathStart + "->" + pathEnd;
    }
}

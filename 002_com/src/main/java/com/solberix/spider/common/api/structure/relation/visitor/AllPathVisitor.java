/*
 * A PathVisitor that keeps every path and returns a fresh list, so callers may change it without
 * touching the input; a null input gives an empty list.
 */
package com.solberix.spider.common.api.structure.relation.visitor;

import com.solberix.spider.common.api.structure.relation.PathVisitor;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes every path.
 */
public class AllPathVisitor implements PathVisitor {

    @Override
    public List<RelationPath> getPaths(List<RelationPath> paths) {
        return paths == null ? new ArrayList<RelationPath>() : new ArrayList<RelationPath>(paths);
    }
}

/*
 * Strategy passed through RelationConfigWrapper.getRelationsBetweenTwoTables to RelationUtils, to
 * narrow the candidate paths between two tables.
 */
package com.solberix.spider.common.api.structure.relation;

import java.util.List;

/**
 * Chooses, among the paths between two tables, the ones a caller uses.
 */
public interface PathVisitor {

    List<RelationPath> getPaths(List<RelationPath> paths);
}
